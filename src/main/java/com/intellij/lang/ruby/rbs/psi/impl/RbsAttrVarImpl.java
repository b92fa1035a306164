package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAttrVar;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for the explicit instance variable of an attribute, "(@name)" or "()".
 */
public class RbsAttrVarImpl extends RbsCompositeElement implements RbsAttrVar {

  public RbsAttrVarImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * RBS visitors reach this either directly or through the cast below.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitAttrVar(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitAttrVar; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast picks the RBS overload. Without it the call would resolve to this generic method
      // again and recurse without end.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
