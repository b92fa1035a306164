/*
 * PSI element for an RBS module declaration, creatable from a stub or from an AST node, with its
 * declaration behaviour inherited from RbsModuleDeclarationMixin. RBS visitors are dispatched to
 * visitModuleDecl. The getters split into lists, which are empty when absent, and single children,
 * which are null when absent. In both cases only direct children of this node are searched.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationMembers;
import com.intellij.lang.ruby.rbs.psi.RbsModuleDecl;
import com.intellij.lang.ruby.rbs.psi.RbsModuleSelfType;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParams;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsModuleDeclImpl extends RbsModuleDeclarationMixin implements RbsModuleDecl {
  /**
   * Stub-backed constructor, used when the declaration is rebuilt from stub data instead of parsed
   * text.
   */
  public RbsModuleDeclImpl(@NotNull RbsModuleDeclarationStub stub) {
    super(stub);
  }

  public RbsModuleDeclImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitModuleDecl(this);
  }

  /**
   * A generic PsiElementVisitor skips visitModuleDecl and gets the mixin's handling.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<RbsAnnotation> getAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @Nullable
  public RbsClassName getClassName() {
    // Null when the declaration has no direct RbsClassName child. With more than one, only the
    // first in source order is returned.
    return PsiTreeUtil.getChildOfType(this, RbsClassName.class);
  }

  @Override
  @Nullable
  public RbsDeclarationMembers getDeclarationMembers() {
    // The body of members is a single child wrapping the members, not a list, and it is null when
    // no RbsDeclarationMembers node is present.
    return PsiTreeUtil.getChildOfType(this, RbsDeclarationMembers.class);
  }

  @Override
  @NotNull
  public List<RbsModuleSelfType> getModuleSelfTypeList() {
    // Self types are collected as a list because a declaration may carry several. For example, two
    // RbsModuleSelfType children give a two-element list in source order, and none gives an empty
    // list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsModuleSelfType.class);
  }

  @Override
  @Nullable
  public RbsModuleTypeParams getModuleTypeParams() {
    // At most one type-parameter block is expected here: the first RbsModuleTypeParams child, or
    // null when the module declares no parameters.
    return PsiTreeUtil.getChildOfType(this, RbsModuleTypeParams.class);
  }
}
