/*
 * Top-level statement for one use clause, giving its parsed kind, or null when none is set.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsUseClause extends RbsTopLevelStatement {

  @Nullable RbsUseClauseType getClauseType();
}
