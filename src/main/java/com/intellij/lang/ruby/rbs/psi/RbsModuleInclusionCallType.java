/*
 * Kinds of module inclusion call, with their processing order.
 */
package com.intellij.lang.ruby.rbs.psi;

import java.util.Comparator;

public enum RbsModuleInclusionCallType {
  EXTEND, INCLUDE, PREPEND;

  /**
   * PREPEND sorts first; EXTEND and INCLUDE compare equal, so a stable sort keeps their relative
   * order.
   */
  public static final Comparator<RbsModuleInclusionCallType> PROCESSING_ORDER_COMPARATOR = Comparator.comparingInt(
    (t) -> t == RbsModuleInclusionCallType.PREPEND ? -1 : 1);
}
