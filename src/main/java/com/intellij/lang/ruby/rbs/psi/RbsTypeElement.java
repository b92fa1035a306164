/*
 * Base for type nodes, each of which must supply a non-null type signature.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface RbsTypeElement extends PsiElement {

  @NotNull
  RbsTypeSignature getTypeSignature();
}
