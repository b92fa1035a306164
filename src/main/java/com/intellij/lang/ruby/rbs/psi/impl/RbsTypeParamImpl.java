package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsGenericsBound;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParam;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsTypeParamMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI node for a type parameter of a method type, "T < Bound".
 */
public class RbsTypeParamImpl extends RbsTypeParamMixin implements RbsTypeParam {

  /**
   * Built from the parsed AST node only; a type parameter has no stub form here.
   */
  public RbsTypeParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitTypeParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitTypeParam; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast picks the RbsPsiVisitorGenerated overload; without it this call would recurse
      // into itself.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RbsGenericsBound getGenericsBound() {
    // Null when the parameter has no bound.
    return PsiTreeUtil.getChildOfType(this, RbsGenericsBound.class);
  }
}
