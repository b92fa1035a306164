/*
 * Removal fix taking its label verbatim; left open for subclasses such as the prepend removal.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import org.jetbrains.annotations.NotNull;

public class RbsRemoveStatementQuickFix extends RbsRemoveElementQuickFix {
  public RbsRemoveStatementQuickFix(@NotNull String name) {
    super(name);
  }
}
