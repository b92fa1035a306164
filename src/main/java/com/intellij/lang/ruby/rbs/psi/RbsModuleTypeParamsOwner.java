/*
 * Mixin for declarations that may carry type parameters, flattening the optional parameter node
 * into a list.
 */
package com.intellij.lang.ruby.rbs.psi;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsModuleTypeParamsOwner {
  @Nullable
  RbsModuleTypeParams getModuleTypeParams();

  @NotNull
  default List<RbsModuleTypeParam> getModuleTypeParamList() {
    RbsModuleTypeParams params = getModuleTypeParams();
    // A missing parameter node yields an empty immutable list, so callers get a list either way
    // and must not add to it.
    return params == null ? Collections.emptyList() : params.getModuleTypeParamList();
  }
}
