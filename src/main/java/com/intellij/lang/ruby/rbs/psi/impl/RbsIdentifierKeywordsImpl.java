package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsIdentifierKeywords;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for a reserved word used as a keyword name; it has no child getters.
 */
public class RbsIdentifierKeywordsImpl extends RbsCompositeElement implements RbsIdentifierKeywords {

  public RbsIdentifierKeywordsImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * RBS visitors reach this either directly or through the cast below.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitIdentifierKeywords(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitIdentifierKeywords; any other visitor falls back to the generic dispatch.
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
