/*
 * Backs an RBS interface declaration, created from a stub or an AST node, and exposes RBS visitor
 * dispatch and lookups of its annotations, interface name, type parameters and member block. Every
 * lookup reads the declaration's direct children, so only the element's own structure is searched,
 * and the stub-related behavior comes from the mixin it extends.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationMembers;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDecl;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceName;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParams;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsInterfaceDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsInterfaceDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsInterfaceDeclImpl extends RbsInterfaceDeclarationMixin implements RbsInterfaceDecl {

  public RbsInterfaceDeclImpl(@NotNull RbsInterfaceDeclarationStub stub) {
    super(stub);
  }

  public RbsInterfaceDeclImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitInterfaceDecl(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Dispatches to visitInterfaceDecl for RBS visitors and defers to the inherited accept
    // otherwise.
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<RbsAnnotation> getAnnotationList() {
    // Every direct annotation child in order; empty, never null, when the interface has none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @Nullable
  public RbsDeclarationMembers getDeclarationMembers() {
    // Member block of the interface as a direct child, or null if the tree holds none, so callers
    // must handle a missing body.
    return PsiTreeUtil.getChildOfType(this, RbsDeclarationMembers.class);
  }

  @Override
  @Nullable
  public RbsInterfaceName getInterfaceName() {
    // Returns the first direct interface-name child, or null when the name is absent.
    return PsiTreeUtil.getChildOfType(this, RbsInterfaceName.class);
  }

  @Override
  @Nullable
  public RbsModuleTypeParams getModuleTypeParams() {
    // Type parameter list, or null for an interface with no type parameters in the tree.
    return PsiTreeUtil.getChildOfType(this, RbsModuleTypeParams.class);
  }

}
