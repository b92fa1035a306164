/*
 * Node wrapping an optional simple function type; getSimpleFunctionType returns null when the
 * block has none.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface RbsBlock extends PsiElement {

  @Nullable RbsSimpleFunctionType getSimpleFunctionType();

}
