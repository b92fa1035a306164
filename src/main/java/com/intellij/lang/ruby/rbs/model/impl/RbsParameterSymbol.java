package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.RbsParameterType;
import com.intellij.lang.ruby.rbs.psi.RbsProcType;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;

import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;

/**
 * A named parameter of a proc type, e.g. {@code x} in {@code (Integer x) -> void}. Names are only
 * documentation and local to the proc type, so the symbol is the proc type element plus the
 * parameter kind and name.
 */
public final class RbsParameterSymbol implements RbsSymbol, PresentableSymbol, NavigatableSymbol {
  private final @NotNull RbsProcType myElement;
  private final @NotNull RbsParameterType myParameterType;
  private final @NotNull String myName;

  public RbsParameterSymbol(@NotNull RbsProcType element, @NotNull RbsParameterType parameterType, @NotNull String name) {
    myElement = element;
    myParameterType = parameterType;
    myName = name;
  }

  @Override
  public @NotNull Pointer<RbsParameterSymbol> createPointer() {
    // Holds PSI, so the pointer is only good while the element is.
    return new Pointer<>() {
      @Override
      public @Nullable RbsParameterSymbol dereference() {
        return myElement.isValid() ? RbsParameterSymbol.this : null;
      }
    };
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsParameterSymbol other = (RbsParameterSymbol)obj;
    return myParameterType == other.myParameterType && myName.equals(other.myName) && myElement.equals(other.myElement);
  }

  /**
   * The proc type whose parameter list declares the parameter.
   */
  public @NotNull RbsProcType getElement() {
    return myElement;
  }

  public @NlsSafe @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, GlobalSearchScope.allScope(project), this).stream()
      .map(NavigatablePsiSymbolDeclaration::getNavigationTarget)
      .toList();
  }

  public @NotNull RbsParameterType getParameterType() {
    return myParameterType;
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    return new SymbolPresentation(
      RbsIcons.RBS_PARAMETER_ICON,
      myName,
      RbsBundle.messagePointer(myParameterType == RbsParameterType.KEYWORD_PARAMETER
                               ? "rbs.model.keywordParameter.shortDescription"
                               : "rbs.model.parameter.shortDescription", myName)
    );
  }

  @Override
  public int hashCode() {
    return Objects.hash(myElement, myParameterType, myName);
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsParameterSymbol{myElement=%s, myParameterType=%s, myName=%s}", myElement, myParameterType, myName);
  }
}
