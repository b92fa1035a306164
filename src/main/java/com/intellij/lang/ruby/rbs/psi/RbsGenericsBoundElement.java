/*
 * PSI element whose type signature getter is declared non-null, so callers need no null check.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface RbsGenericsBoundElement extends PsiElement {
  @NotNull
  RbsTypeSignature getTypeSignature();
}
