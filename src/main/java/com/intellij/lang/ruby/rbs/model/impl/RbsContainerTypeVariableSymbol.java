package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type variable of a class, module or interface declaration, e.g. {@code T} in
 * {@code class Box[T]}. Each declaration of a reopened container has its own variables, so the
 * symbol is the pair of declaration element and parameter index.
 */
public final class RbsContainerTypeVariableSymbol
  extends RbsIndexedTypeVariableSymbol<RbsContainerTypeVariableSymbol, RbsContainerDeclarationElement> {
  /**
   * The index is not range checked; getName gives "" when it is past the end of the list.
   */
  public RbsContainerTypeVariableSymbol(@NotNull RbsContainerDeclarationElement element, int index) {
    super(element, index);
  }

  @Override
  @NotNull List<@Nullable RbsTypeParameter> getTypeParameters() {
    return getElement().getTypeParameters();
  }
}
