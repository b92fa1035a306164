/*
 * Marker PSI type for an annotation node; it adds no members to PsiElement.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsAnnotation extends PsiElement {

}
