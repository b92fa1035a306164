/*
 * Marker PSI type for the node that RbsAttributeMember.getAttributeKind returns; it adds no
 * members.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsAttributeKind extends PsiElement {

}
