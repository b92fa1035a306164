package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAliasTarget;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Class name on the target side of a class or module alias, the name being declared.
 */
public class RbsAliasTargetImpl extends RbsClassNameImpl implements RbsAliasTarget {

  /**
   * This element is built only from a parsed node; it has no stub constructor.
   */
  public RbsAliasTargetImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * This overrides the class name dispatch, so RBS visitors see an alias target rather than a
   * plain class name.
   */
  @Override
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitAliasTarget(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitAliasTarget; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
