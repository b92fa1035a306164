/*
 * Gives a use-clause namespace node its source text with all whitespace removed, inner characters
 * included, through a filter that keeps only non-whitespace.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface RbsUseNamespaceElement extends PsiElement {

  default @NotNull String getStrippedText() {
    return StringUtil.strip(getText(), CharFilter.NOT_WHITESPACE_FILTER);
  }
}
