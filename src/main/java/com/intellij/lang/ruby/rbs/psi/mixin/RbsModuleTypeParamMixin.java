/*
 * PSI element for an RBS module type parameter that turns its optional default type and upper
 * bound into type signatures.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParam;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsModuleTypeParamMixin extends RbsCompositeElement implements RbsModuleTypeParam {
  protected RbsModuleTypeParamMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable RbsTypeSignature getDefaultTypeTypeSignature() {
    // Returns null when the parameter declares no default type.
    return ObjectUtils.doIfNotNull(getDefaultType(), defaultType -> defaultType.getTypeSignature());
  }

  @Override
  public @Nullable RbsTypeSignature getUpperBoundTypeSignature() {
    // The upper bound comes from the generics bound child; null when the parameter has no bound.
    return ObjectUtils.doIfNotNull(getGenericsBound(), upperBound -> upperBound.getTypeSignature());
  }
}
