/*
 * Combines the include call contract with the PSI, module inclusion and interface statement
 * element types.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

public interface RbsIncludeCallElement extends PsiElement, RbsIncludeCall, RbsModuleInclusionCallElement, RbsInterfaceStatementElement {
}
