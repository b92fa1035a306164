package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsBlock;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsSimpleFunctionType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsBlockMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI node for the block of a method or proc type, "{ (params) -> Type }".
 */
public class RbsBlockImpl extends RbsBlockMixin implements RbsBlock {

  public RbsBlockImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * RBS visitors reach this either directly or through the cast below.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitBlock(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitBlock; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // Without the cast this call would resolve to the generic overload and recurse without end.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RbsSimpleFunctionType getSimpleFunctionType() {
    // Null when the function type inside the braces did not parse.
    return PsiTreeUtil.getChildOfType(this, RbsSimpleFunctionType.class);
  }
}
