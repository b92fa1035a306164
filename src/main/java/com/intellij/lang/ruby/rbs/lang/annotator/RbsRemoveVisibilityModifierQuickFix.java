/*
 * Removal fix for a visibility modifier, labelled with the modifier text; the inherited applyFix
 * deletes it along with the adjacent whitespace.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.ruby.rbs.frontback.RbsBundle;

import org.jetbrains.annotations.NotNull;

public final class RbsRemoveVisibilityModifierQuickFix extends RbsRemoveElementQuickFix {
  public RbsRemoveVisibilityModifierQuickFix(@NotNull String modifierText) {
    super(RbsBundle.message("rbs.annotation.visibility.modifier.remove.quickfix.name", modifierText));
  }
}
