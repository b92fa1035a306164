package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsKeyword;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for a keyword label such as "name:"; it has no child getters.
 */
public class RbsKeywordImpl extends RbsCompositeElement implements RbsKeyword {

  public RbsKeywordImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * RBS visitors reach this either directly or through the cast below.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitKeyword(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitKeyword; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast picks the RBS overload. With the declared type alone the call would come back
      // here and never end.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
