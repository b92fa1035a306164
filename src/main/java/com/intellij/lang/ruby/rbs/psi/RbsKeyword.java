/*
 * Marker PSI type with no members beyond PsiElement; RbsKeywordName exposes it as an optional
 * child.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsKeyword extends PsiElement {
}
