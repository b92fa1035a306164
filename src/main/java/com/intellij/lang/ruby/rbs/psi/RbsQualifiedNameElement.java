package com.intellij.lang.ruby.rbs.psi;

import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This is a PSI element named by a possibly qualified name.
 */
public interface RbsQualifiedNameElement extends PsiElement {
  /**
   * The last segment of the name; null while it is missing from incomplete source.
   */
  @Nullable
  PsiElement getNameIdentifier();

  /**
   * Removes whitespace anywhere in the text, so "A :: B" gives "A::B".
   */
  default @NotNull String getStrippedText() {
    // Compare names by this text, not getText, so that spacing around :: does not matter.
    return StringUtil.strip(getText(), CharFilter.NOT_WHITESPACE_FILTER);
  }
}
