/*
 * PSI view of a module type parameter with an optional default type and generics bound.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsModuleTypeParam extends RbsModuleTypeParamElement {
  @Nullable
  RbsDefaultType getDefaultType();

  @Nullable
  RbsGenericsBound getGenericsBound();
}
