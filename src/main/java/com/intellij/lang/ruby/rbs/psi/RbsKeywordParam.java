/*
 * Parameter whose keyword name getter is declared non-null.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.NotNull;

public interface RbsKeywordParam extends RbsParam {
  @NotNull
  RbsKeywordName getKeywordName();
}
