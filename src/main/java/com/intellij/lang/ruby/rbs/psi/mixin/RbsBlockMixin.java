package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsBlock;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

import org.jetbrains.annotations.NotNull;

/**
 * Block of a method or proc type; the proc type reads its optional flag to build its signature.
 */
public abstract class RbsBlockMixin extends RbsCompositeElement implements RbsBlock {
  protected RbsBlockMixin(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * A block written "?{ ... }" may be left out by the caller. Only a direct child counts, so a
   * question mark inside the function type does not.
   */
  public boolean isOptional() {
    // The result is computed from the children on every call and nothing is cached, so an edit to
    // the block is seen at once.
    return findChildByType(RbsElementTypesGenerated.RBS_KQUESTION) != null;
  }
}
