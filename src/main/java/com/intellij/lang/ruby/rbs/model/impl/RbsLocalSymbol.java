package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;

/**
 * A symbol local to the one PSI element that declares it (a type variable, a proc type parameter,
 * a use clause alias): it is that element plus what the subclass adds to tell the element's
 * symbols apart, and it lives as long as the element. {@code S} is the kind itself, so that its
 * pointer has the kind's type.
 */
abstract class RbsLocalSymbol<S extends RbsLocalSymbol<S, E>, E extends PsiElement>
  implements RbsSymbol, PresentableSymbol, NavigatableSymbol {
  private final @NotNull E myElement;

  RbsLocalSymbol(@NotNull E element) {
    myElement = element;
  }

  @Override
  @SuppressWarnings("unchecked")
  public @NotNull Pointer<S> createPointer() {
    // The symbol holds PSI: once the element is gone the pointer yields null, which makes cached
    // pointer lists rebuild.
    S symbol = (S)this;
    return new Pointer<>() {
      @Override
      public @Nullable S dereference() {
        // Validity is checked on each dereference, not when the pointer is made.
        return myElement.isValid() ? symbol : null;
      }
    };
  }

  /**
   * Subclasses compare what they add once this holds.
   */
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    // Identity rests on the declaring PSI element, so equal symbols always come from one element.
    return myElement.equals(((RbsLocalSymbol<?, ?>)obj).myElement);
  }

  /**
   * The element that declares the symbol.
   */
  public @NotNull E getElement() {
    return myElement;
  }

  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    // Left unsorted, unlike the symbols that are looked up by name.
    return RbsSymbolUtil.getNavigationTargets(project, this).toList();
  }

  @Override
  public int hashCode() {
    // Subclasses that add fields to equals must mix them in here too.
    return myElement.hashCode();
  }
}
