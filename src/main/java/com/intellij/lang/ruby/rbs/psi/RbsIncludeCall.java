/*
 * Fixes the inclusion kind to INCLUDE through a default method, so implementations need not supply
 * it.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.NotNull;

public interface RbsIncludeCall extends RbsModuleInclusionCall, RbsInterfaceStatement {
  @Override
  default @NotNull RbsModuleInclusionCallType getInclusionCallType() {
    return RbsModuleInclusionCallType.INCLUDE;
  }
}
