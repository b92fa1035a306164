/*
 * Gives interface names a text form with whitespace removed.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface RbsInterfaceNameElement extends PsiElement {
  /**
   * StringUtil.strip drops every character the filter rejects, inner ones too, so " A :: _B "
   * becomes "A::_B".
   */
  default @NotNull String getStrippedText() {
    return StringUtil.strip(getText(), CharFilter.NOT_WHITESPACE_FILTER);
  }
}
