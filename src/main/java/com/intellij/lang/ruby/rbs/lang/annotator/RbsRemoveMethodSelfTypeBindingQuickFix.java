/*
 * Removal fix for a method's self type binding, labelled with its text; the parent class deletes
 * it and the adjacent whitespace.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.ruby.rbs.frontback.RbsBundle;

import org.jetbrains.annotations.NotNull;

public final class RbsRemoveMethodSelfTypeBindingQuickFix extends RbsRemoveElementQuickFix {
  public RbsRemoveMethodSelfTypeBindingQuickFix(@NotNull String selfTypeText) {
    super(RbsBundle.message("rbs.annotation.self.type.in.method.remove.quickfix.name", selfTypeText));
  }
}
