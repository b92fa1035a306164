/*
 * Removal fix for a prepend statement, labelled with the interface name; RbsRemoveElementQuickFix
 * deletes it, taking the preceding whitespace when the element is a statement.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.ruby.rbs.frontback.RbsBundle;

import org.jetbrains.annotations.NotNull;

public final class RbsRemovePrependStatementQuickFix extends RbsRemoveStatementQuickFix {
  public RbsRemovePrependStatementQuickFix(@NotNull String interfaceName) {
    super(RbsBundle.message("rbs.annotation.interface.prepended.remove.quickfix.name", interfaceName));
  }
}
