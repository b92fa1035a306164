/*
 * Marker PSI type for the child that RbsMethodMember returns as its method name; it adds nothing
 * to PsiElement.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsMethodName extends PsiElement {
}
