/*
 * Base PSI contract for type parameters, giving the upper bound as a type signature, or null when
 * none is present.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface RbsTypeParamElement extends PsiElement {

  @Nullable
  RbsTypeSignature getUpperBoundTypeSignature();
}
