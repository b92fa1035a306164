/*
 * Prepend calls fix their inclusion kind to PREPEND, so the processing-order comparator sorts them
 * ahead of include and extend calls.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.NotNull;

public interface RbsPrependCall extends RbsModuleInclusionCall, RbsClassStatement {
  @Override
  default @NotNull RbsModuleInclusionCallType getInclusionCallType() {
    return RbsModuleInclusionCallType.PREPEND;
  }
}
