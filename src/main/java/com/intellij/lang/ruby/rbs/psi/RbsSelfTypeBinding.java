/*
 * PSI element for a self type binding, whose bound type may be null.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface RbsSelfTypeBinding extends PsiElement {

  @Nullable
  RbsType getType();
}
