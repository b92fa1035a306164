/*
 * PSI node for a namespace wildcard in a use clause, wrapping an optional namespace child.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface RbsUseNamespaceWildcard extends PsiElement {

  @Nullable RbsUseNamespace getUseNamespace();
}
