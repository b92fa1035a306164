/*
 * Plain PSI node for a variable name, with no members beyond PsiElement.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsVarName extends PsiElement {

}
