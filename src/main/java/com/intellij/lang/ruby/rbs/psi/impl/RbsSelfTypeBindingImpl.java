/*
 * Wraps a self-type binding node on the shared composite element base. Rbs visitors reach
 * visitSelfTypeBinding, and the bound type is exposed through a child lookup.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsSelfTypeBinding;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsSelfTypeBindingImpl extends RbsCompositeElement implements RbsSelfTypeBinding {

  public RbsSelfTypeBindingImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitSelfTypeBinding(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public RbsType getType() {
    // Matches any direct child implementing RbsType, so whichever concrete type node comes first
    // is returned; null when the binding holds no type.
    return PsiTreeUtil.getChildOfType(this, RbsType.class);
  }

}
