/*
 * Marker PSI type for a namespace node; it adds no members.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsNamespace extends PsiElement {
}
