/*
 * Gives an RBS generics bound its signature: the child type's signature, or
 * RbsKeywordTypeSignature.UNTYPED when no type child was parsed, so callers never receive null.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsGenericsBound;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;

import org.jetbrains.annotations.NotNull;

public abstract class RbsGenericsBoundMixin extends RbsCompositeElement implements RbsGenericsBound {
  protected RbsGenericsBoundMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull RbsTypeSignature getTypeSignature() {
    RbsType type = getType();
    return type != null ? type.getTypeSignature() : RbsKeywordTypeSignature.UNTYPED;
  }
}
