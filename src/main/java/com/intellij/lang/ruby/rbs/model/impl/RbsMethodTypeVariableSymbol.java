package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsMethodDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsMethodTypeParameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.ruby.rbs.frontback.RbsIcons;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * Type variable of one overload of a method, e.g. {@code T} in {@code def map: [T] () -> T}.
 * Overloads have separate variables even when they share a name, so the symbol is the method
 * declaration plus the overload index and the parameter index within it.
 */
public final class RbsMethodTypeVariableSymbol extends RbsLocalSymbol<RbsMethodTypeVariableSymbol, RbsMethodDeclarationElement>
  implements RbsTypeVariableSymbol {
  /**
   * Index of the overload in getMethodTypeSignatures() of the element. In def m: [T] () -> T | [K,
   * V] () -> V, the V is overload 1, type variable 1.
   */
  private final int myMethodTypeIndex;
  /**
   * Index of the variable within the type parameters of that overload.
   */
  private final int myTypeVariableIndex;

  public RbsMethodTypeVariableSymbol(@NotNull RbsMethodDeclarationElement element, int methodTypeIndex, int typeVariableIndex) {
    super(element);
    myMethodTypeIndex = methodTypeIndex;
    myTypeVariableIndex = typeVariableIndex;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    // The cast relies on super.equals returning false for an object of another class.
    if (!super.equals(obj)) return false;
    RbsMethodTypeVariableSymbol other = (RbsMethodTypeVariableSymbol)obj;
    return myMethodTypeIndex == other.myMethodTypeIndex && myTypeVariableIndex == other.myTypeVariableIndex;
  }

  public int getMethodTypeIndex() {
    return myMethodTypeIndex;
  }

  public int getTypeVariableIndex() {
    return myTypeVariableIndex;
  }

  @Override
  public @NotNull String getName() {
    List<RbsMethodTypeSignature> methodTypeSignatures = getElement().getMethodTypeSignatures();
    // The indices are not checked on construction. An overload index that is out of range gives an
    // empty name, just as a stale variable index does below.
    if (myMethodTypeIndex >= methodTypeSignatures.size()) return "";
    List<RbsMethodTypeParameter> typeParameters = methodTypeSignatures.get(myMethodTypeIndex).getTypeParameters();
    // The element may have been edited since the declaration was made.
    return myTypeVariableIndex < typeParameters.size() ? typeParameters.get(myTypeVariableIndex).getName() : "";
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    // The description names the method; a method element without a name gives an empty string.
    return RbsSymbolUtil.createPresentation(RbsIcons.RBS_TYPE_VARIABLE_ICON, getName(), "rbs.model.typeVariable",
                                            Objects.requireNonNullElse(getElement().getName(), ""));
  }

  @Override
  public int hashCode() {
    // Covers the element and both indices, the same things equals compares.
    return Objects.hash(getElement(), myMethodTypeIndex, myTypeVariableIndex);
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsMethodTypeVariableSymbol{myElement=%s, myMethodTypeIndex=%d, myTypeVariableIndex=%d}",
                         getElement(), myMethodTypeIndex, myTypeVariableIndex);
  }
}
