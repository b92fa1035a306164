/*
 * Removal fix for the self type binding of a proc, labelled with that binding's text; deletion and
 * whitespace handling come from RbsRemoveElementQuickFix.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.ruby.rbs.frontback.RbsBundle;

import org.jetbrains.annotations.NotNull;

public final class RbsRemoveProcSelfTypeBindingQuickFix extends RbsRemoveElementQuickFix {
  public RbsRemoveProcSelfTypeBindingQuickFix(@NotNull String selfTypeText) {
    super(RbsBundle.message("rbs.annotation.self.type.in.proc.with.untyped.parameters.remove.quickfix.name", selfTypeText));
  }
}
