/*
 * Marker PSI interface for a visibility modifier element; it adds nothing to PsiElement.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsVisibilityModifier extends PsiElement {

}
