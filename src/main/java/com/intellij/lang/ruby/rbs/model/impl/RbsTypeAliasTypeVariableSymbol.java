package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.psi.RbsTypeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type variable of a generic type alias, e.g. {@code T} in {@code type list[T] = Array[T]}; it is
 * the pair of the alias declaration and the parameter index.
 */
public final class RbsTypeAliasTypeVariableSymbol
  extends RbsIndexedTypeVariableSymbol<RbsTypeAliasTypeVariableSymbol, RbsTypeDeclarationElement> {
  public RbsTypeAliasTypeVariableSymbol(@NotNull RbsTypeDeclarationElement element, int index) {
    super(element, index);
  }

  /**
   * Read from the alias declaration on every call, so it follows edits to that declaration.
   * Entries may be null.
   */
  @Override
  @NotNull List<@Nullable RbsTypeParameter> getTypeParameters() {
    return getElement().getTypeParameters();
  }
}
