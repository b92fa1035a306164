/*
 * Gives an RBS default type element its signature: the child type's signature, or
 * RbsKeywordTypeSignature.UNTYPED when no type child was parsed, so the result is never null.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsDefaultType;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;

import org.jetbrains.annotations.NotNull;

public abstract class RbsDefaultTypeMixin extends RbsCompositeElement implements RbsDefaultType {
  protected RbsDefaultTypeMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull RbsTypeSignature getTypeSignature() {
    RbsType type = getType();
    return type != null ? type.getTypeSignature() : RbsKeywordTypeSignature.UNTYPED;
  }
}
