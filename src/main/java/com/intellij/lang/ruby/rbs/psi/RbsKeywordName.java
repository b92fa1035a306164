/*
 * Keyword parameter name whose two possible child kinds are each exposed and may be null.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface RbsKeywordName extends PsiElement {
  @Nullable
  RbsIdentifierKeywords getIdentifierKeywords();

  @Nullable
  RbsKeyword getKeyword();
}
