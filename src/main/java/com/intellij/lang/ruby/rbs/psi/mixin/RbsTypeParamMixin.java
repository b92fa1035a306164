/*
 * Gives an RBS type parameter its upper-bound type signature, taken from the generics bound if one
 * is present. When the parameter has no bound, the result is null instead of an error.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsGenericsBoundElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParam;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsTypeParamMixin extends RbsCompositeElement implements RbsTypeParam {
  protected RbsTypeParamMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable RbsTypeSignature getUpperBoundTypeSignature() {
    return ObjectUtils.doIfNotNull(getGenericsBound(), bound -> bound.getTypeSignature());
  }
}
