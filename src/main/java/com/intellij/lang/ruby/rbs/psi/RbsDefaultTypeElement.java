package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Default of a type parameter ("= Type"); like a generics bound, it always has a signature.
 */
public interface RbsDefaultTypeElement extends PsiElement {
  /**
   * Callers may use this without a null check, unlike getType of RbsDefaultType.
   */
  @NotNull
  RbsTypeSignature getTypeSignature();
}
