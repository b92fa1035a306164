/*
 * Type parameter PSI node that may carry a generics bound child.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsTypeParam extends RbsTypeParamElement {

  @Nullable
  RbsGenericsBound getGenericsBound();
}
