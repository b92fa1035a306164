/*
 * Combines the prepend call contract with the PSI inclusion-call and class-statement element
 * interfaces.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsPrependCallElement extends RbsPrependCall, PsiElement, RbsModuleInclusionCallElement, RbsClassStatementElement {
}
