package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsOptionalKeyword;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Optional keyword parameter "?name: Type".
 */
public class RbsOptionalKeywordImpl extends RbsKeywordParamImpl implements RbsOptionalKeyword {

  public RbsOptionalKeywordImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Overrides RbsKeywordParamImpl so that RBS visitors get visitOptionalKeyword for this kind.
   */
  @Override
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitOptionalKeyword(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitOptionalKeyword; any other visitor falls back to the generic dispatch.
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
