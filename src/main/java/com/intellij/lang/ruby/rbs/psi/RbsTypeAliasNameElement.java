/*
 * Gives alias name elements their text with all whitespace removed.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface RbsTypeAliasNameElement extends PsiElement {

  default @NotNull String getStrippedText() {
    // The filter keeps only non-whitespace characters, so inner spaces go too: "Foo :: Bar"
    // becomes "Foo::Bar".
    return StringUtil.strip(getText(), CharFilter.NOT_WHITESPACE_FILTER);
  }
}
