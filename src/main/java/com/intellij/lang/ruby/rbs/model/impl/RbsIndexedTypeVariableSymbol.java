package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.ruby.rbs.frontback.RbsIcons;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * Type variable of a declaration with a type parameter list of its own (class, module, interface,
 * type alias): the declaration element plus the parameter index.
 */
abstract class RbsIndexedTypeVariableSymbol<S extends RbsIndexedTypeVariableSymbol<S, E>,
                                            E extends RbsQualifiedNameDeclarationElement>
  extends RbsLocalSymbol<S, E> implements RbsTypeVariableSymbol {
  private final int myIndex;

  RbsIndexedTypeVariableSymbol(@NotNull E element, int index) {
    super(element);
    myIndex = index;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    // super.equals has already matched the class and element; the index tells apart variables of
    // one declaration.
    return super.equals(obj) && myIndex == ((RbsIndexedTypeVariableSymbol<?, ?>)obj).myIndex;
  }

  /**
   * Position in the declaration's type parameter list, counting parameters without a name too.
   */
  public int getIndex() {
    return myIndex;
  }

  @Override
  public @NotNull String getName() {
    List<@Nullable RbsTypeParameter> typeParameters = getTypeParameters();
    // An index at or past the end, say 2 in a list of two, gives null here instead of throwing.
    RbsTypeParameter typeParameter = myIndex < typeParameters.size() ? typeParameters.get(myIndex) : null;
    // Declarations are only made for named parameters; an edited element may no longer have it.
    return typeParameter != null ? typeParameter.getName() : "";
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    // The location shown is the declaring element's joined name.
    return RbsSymbolUtil.createPresentation(RbsIcons.RBS_TYPE_VARIABLE_ICON, getName(), "rbs.model.typeVariable",
                                            getElement().getFqn().join());
  }

  @Override
  public int hashCode() {
    // Must stay in step with equals: the element hash with the index mixed in.
    return 31 * super.hashCode() + myIndex;
  }

  @Override
  public @NotNull String toString() {
    return String.format("%s{myElement=%s, myIndex=%d}", getClass().getSimpleName(), getElement(), myIndex);
  }

  /**
   * The element's type parameter list; the kinds of declaration each declare their own accessor.
   */
  abstract @NotNull List<@Nullable RbsTypeParameter> getTypeParameters();
}
