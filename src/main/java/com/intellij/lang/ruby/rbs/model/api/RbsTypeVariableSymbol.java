package com.intellij.lang.ruby.rbs.model.api;

import com.intellij.model.Pointer;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;

/**
 * A type variable of a generic container, method type or type alias. It is local to the element
 * that lists it, so it is identified by that element and its position there, not by an index key.
 */
public interface RbsTypeVariableSymbol extends RbsSymbol, PresentableSymbol, NavigatableSymbol {
  /**
   * Narrowed so that a restored pointer yields a type variable again.
   */
  @Override
  @NotNull
  Pointer<? extends RbsTypeVariableSymbol> createPointer();

  /**
   * The declaration whose type parameter list declares this variable.
   */
  @NotNull
  PsiElement getElement();

  /**
   * The name as written in the parameter list. It is also the lookup text when completing the
   * variable.
   */
  @NlsSafe
  @NotNull
  String getName();
}
