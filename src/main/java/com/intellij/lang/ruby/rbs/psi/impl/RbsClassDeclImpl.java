/*
 * Gives the PSI node for an RBS class declaration typed access to its parts and hooks it into
 * visitor dispatch. It can be built either from a stub or from a parsed AST node, and shared
 * declaration behavior comes from the mixin it extends. Every getter scans only the node's direct
 * children. Annotations come back as a possibly empty list, while the name, body, type parameters
 * and superclass each resolve to the first matching child, or to null when the source leaves it
 * out.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsClassDecl;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationMembers;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParams;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsSuperClass;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsClassDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsClassDeclImpl extends RbsClassDeclarationMixin implements RbsClassDecl {

  public RbsClassDeclImpl(@NotNull RbsClassDeclarationStub stub) {
    super(stub);
  }

  public RbsClassDeclImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitClassDecl(this);
  }

  /**
   * Double dispatch: a generated RBS visitor gets the class-specific visitClassDecl callback, and
   * any other visitor goes through the inherited handling, so generic visitors still reach this
   * node.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated) visitor);
    } else {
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
    return PsiTreeUtil.getChildOfType(this, RbsClassName.class);
  }

  @Override
  @Nullable
  public RbsDeclarationMembers getDeclarationMembers() {
    // The body holding nested members is an optional child; a declaration written without one
    // gives null here, not an empty members element.
    return PsiTreeUtil.getChildOfType(this, RbsDeclarationMembers.class);
  }

  @Override
  @Nullable
  public RbsModuleTypeParams getModuleTypeParams() {
    return PsiTreeUtil.getChildOfType(this, RbsModuleTypeParams.class);
  }

  @Override
  @Nullable
  public RbsSuperClass getSuperClass() {
    return PsiTreeUtil.getChildOfType(this, RbsSuperClass.class);
  }

}
