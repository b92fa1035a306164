package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for an annotation such as %a{...}; it has no child getters.
 */
public class RbsAnnotationImpl extends RbsCompositeElement implements RbsAnnotation {

  public RbsAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * RBS visitors reach this either directly or through the cast below.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitAnnotation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitAnnotation; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast picks the RBS overload. Calling accept with the visitor typed as a
      // PsiElementVisitor would re-enter this method forever.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
