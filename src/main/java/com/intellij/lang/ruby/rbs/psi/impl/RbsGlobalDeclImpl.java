/*
 * Backs an RBS global declaration, constructible from a stub or an AST node, and adds RBS visitor
 * dispatch plus a lookup of the declared type among its direct children; stub-related behavior
 * comes from the mixin base.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsGlobalDecl;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsGlobalDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsGlobalDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsGlobalDeclImpl extends RbsGlobalDeclarationMixin implements RbsGlobalDecl {

  /**
   * Stub route: the element is created from its stored stub rather than from freshly parsed text.
   */
  public RbsGlobalDeclImpl(@NotNull RbsGlobalDeclarationStub stub) {
    super(stub);
  }

  public RbsGlobalDeclImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitGlobalDecl(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors are routed to visitGlobalDecl; all other visitors use the inherited accept.
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public RbsType getType() {
    // Searches direct children only, so a type nested deeper is not found; null when no direct
    // type child exists.
    return PsiTreeUtil.getChildOfType(this, RbsType.class);
  }

}
