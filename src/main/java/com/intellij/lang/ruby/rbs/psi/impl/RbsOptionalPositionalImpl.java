package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsOptionalPositional;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Optional positional parameter "?Type name".
 */
public class RbsOptionalPositionalImpl extends RbsParamImpl implements RbsOptionalPositional {

  public RbsOptionalPositionalImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Overrides RbsParamImpl, which would otherwise send RBS visitors to visitParam.
   */
  @Override
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitOptionalPositional(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitOptionalPositional; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast reaches the override above. The declared type alone would bring the call back
      // here.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
