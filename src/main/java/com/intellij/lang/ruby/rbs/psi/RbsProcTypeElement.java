/*
 * Exposes a proc type as a type signature and reports whether it has untyped parameters.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsProcTypeSignature;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface RbsProcTypeElement extends PsiElement {
  @NotNull RbsProcTypeSignature getTypeSignature();

  boolean hasUntypedParameters();
}
