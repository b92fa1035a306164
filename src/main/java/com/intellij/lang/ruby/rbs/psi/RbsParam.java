/*
 * Base PSI type for a parameter: a required type and an optional variable name.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsParam extends PsiElement {
  @NotNull
  RbsType getType();

  @Nullable
  RbsVarName getVarName();
}
