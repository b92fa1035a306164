/*
 * Marker PSI type for the node that RbsAttributeMember.getAttrVar returns; it adds no members to
 * PsiElement.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsAttrVar extends PsiElement {

}
