package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

/**
 * Joins the extend call model with its PSI, reference lookup and class statement roles.
 */
public interface RbsExtendCallElement extends RbsExtendCall, PsiElement, RbsModuleInclusionCallElement, RbsClassStatementElement {
}
