/*
 * Base for class-name nodes: exposes the name identifier and the node text with all whitespace
 * removed.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsClassNameElement extends PsiElement {
  @Nullable PsiElement getNameIdentifier();

  /**
   * StringUtil.strip with NOT_WHITESPACE_FILTER keeps only non-whitespace characters, so "Foo ::
   * Bar" becomes "Foo::Bar".
   */
  default @NotNull String getStrippedText() {
    return StringUtil.strip(getText(), CharFilter.NOT_WHITESPACE_FILTER);
  }
}
