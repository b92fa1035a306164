package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.NotNull;

/**
 * Extend calls always report EXTEND. Unlike include, extend is not allowed in interfaces, so it is
 * a class statement only.
 */
public interface RbsExtendCall extends RbsModuleInclusionCall, RbsClassStatement {
  /**
   * This is fixed by the type, so an extend call never reports another inclusion type, whatever
   * its text.
   */
  @Override
  default @NotNull RbsModuleInclusionCallType getInclusionCallType() {
    return RbsModuleInclusionCallType.EXTEND;
  }
}
