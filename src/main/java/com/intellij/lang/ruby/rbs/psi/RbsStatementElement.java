/*
 * Joins the statement marker with PsiElement so statements can be handled as PSI nodes.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsStatementElement extends PsiElement, RbsStatement {

}
