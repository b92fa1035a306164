/*
 * Gives a use-clause alias node its source text with every whitespace character dropped, inner
 * ones included, so "A :: B" becomes "A::B".
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface RbsUseAliasElement extends PsiElement {

  default @NotNull String getStrippedText() {
    return StringUtil.strip(getText(), CharFilter.NOT_WHITESPACE_FILTER);
  }
}
