package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.psi.RbsParameterType;
import com.intellij.lang.ruby.rbs.psi.RbsProcType;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.ruby.rbs.frontback.RbsIcons;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * A named parameter of a proc type, e.g. {@code x} in {@code (Integer x) -> void}. Names are only
 * documentation and local to the proc type, so the symbol is the proc type element plus the
 * parameter kind and name.
 */
public final class RbsParameterSymbol extends RbsLocalSymbol<RbsParameterSymbol, RbsProcType> {
  /**
   * Together with the name, tells a positional x apart from a keyword x in the same proc type.
   */
  private final @NotNull RbsParameterType myParameterType;
  private final @NotNull String myName;

  public RbsParameterSymbol(@NotNull RbsProcType element, @NotNull RbsParameterType parameterType, @NotNull String name) {
    super(element);
    myParameterType = parameterType;
    myName = name;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (!super.equals(obj)) return false;
    RbsParameterSymbol other = (RbsParameterSymbol)obj;
    // The cast relies on super.equals returning false for an object of another class.
    return myParameterType == other.myParameterType && myName.equals(other.myName);
  }

  public @NlsSafe @NotNull String getName() {
    return myName;
  }

  public @NotNull RbsParameterType getParameterType() {
    return myParameterType;
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    // Keyword parameters have a bundle key of their own.
    return RbsSymbolUtil.createPresentation(
      RbsIcons.RBS_PARAMETER_ICON,
      myName,
      myParameterType == RbsParameterType.KEYWORD_PARAMETER ? "rbs.model.keywordParameter" : "rbs.model.parameter",
      null
    );
  }

  @Override
  public int hashCode() {
    // Covers the element, the kind and the name, the same things equals compares.
    return Objects.hash(getElement(), myParameterType, myName);
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsParameterSymbol{myElement=%s, myParameterType=%s, myName=%s}", getElement(), myParameterType, myName);
  }
}
