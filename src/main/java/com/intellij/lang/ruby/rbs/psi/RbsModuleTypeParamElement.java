/*
 * Exposes a type parameter's default type and upper bound as type signatures, either of which may
 * be null.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface RbsModuleTypeParamElement extends PsiElement {
  @Nullable
  RbsTypeSignature getDefaultTypeTypeSignature();

  @Nullable
  RbsTypeSignature getUpperBoundTypeSignature();
}
