/*
 * Backs a generics bound node of the RBS PSI tree, giving it RBS visitor dispatch and a lookup of
 * the bound's type among its direct children; other behavior comes from the mixin it extends.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsGenericsBound;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsGenericsBoundMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsGenericsBoundImpl extends RbsGenericsBoundMixin implements RbsGenericsBound {

  public RbsGenericsBoundImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitGenericsBound(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The cast is guarded by the instanceof test; any other visitor kind goes to the generic
    // superclass path.
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public RbsType getType() {
    // Returns the first direct child implementing RbsType, or null if the bound has no type child.
    return PsiTreeUtil.getChildOfType(this, RbsType.class);
  }

}
