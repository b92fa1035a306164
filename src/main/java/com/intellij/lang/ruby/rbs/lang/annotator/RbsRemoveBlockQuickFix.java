/*
 * Removal fix for a block, labelled with the block's text; RbsRemoveElementQuickFix does the
 * deletion and whitespace cleanup.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.ruby.rbs.frontback.RbsBundle;

import org.jetbrains.annotations.NotNull;

public final class RbsRemoveBlockQuickFix extends RbsRemoveElementQuickFix {
  public RbsRemoveBlockQuickFix(@NotNull String blockText) {
    super(RbsBundle.message("rbs.annotation.block.with.untyped.parameters.remove.quickfix.name", blockText));
  }
}
