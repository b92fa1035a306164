/*
 * Adds access to the bound's parsed type, which may be null.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsGenericsBound extends RbsGenericsBoundElement {
  @Nullable
  RbsType getType();
}
