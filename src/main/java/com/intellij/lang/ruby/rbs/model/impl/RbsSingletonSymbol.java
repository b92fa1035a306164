package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.ruby.rbs.frontback.RbsIcons;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * The singleton of a class or module, {@code singleton(Foo)}: the container whose members are the
 * class methods and singleton variables of the wrapped one. It shares the wrapped container's
 * name and declarations, but is a symbol of its own.
 */
public final class RbsSingletonSymbol implements RbsContainerSymbol, NavigatableSymbol {
  private final @NotNull RbsContainerSymbol myContainerSymbol;

  public RbsSingletonSymbol(@NotNull RbsContainerSymbol containerSymbol) {
    myContainerSymbol = containerSymbol;
  }

  @Override
  public @NotNull Pointer<RbsSingletonSymbol> createPointer() {
    // Wraps a name-only symbol, so it holds no PSI either.
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    // The check is for the exact class, so a singleton never equals the container it wraps.
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    // Singletons are equal when they wrap equal containers, so new objects made for the same class
    // or module compare equal.
    return myContainerSymbol.equals(((RbsSingletonSymbol)obj).myContainerSymbol);
  }

  /**
   * The class or module this is the singleton of.
   */
  public @NotNull RbsContainerSymbol getContainerSymbol() {
    return myContainerSymbol;
  }

  @Override
  public @NotNull Fqn getFqn() {
    // The same name as the wrapped container, so the name alone does not tell the two apart.
    return myContainerSymbol.getFqn();
  }

  /**
   * A singleton is declared where its class or module is.
   */
  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    // A wrapped container that cannot be navigated gives no targets.
    return myContainerSymbol instanceof NavigatableSymbol navigatable
           ? navigatable.getNavigationTargets(project)
           : Collections.emptyList();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    // The class icon is used for the singletons of modules too.
    return RbsSymbolUtil.createPresentation(RbsIcons.RBS_CLASS_ICON, "rbs.model.singleton", getFqn());
  }

  @Override
  public int hashCode() {
    // Differs from the wrapped symbol's hash, as the two are never equal.
    return 31 * myContainerSymbol.hashCode() + 1;
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsSingletonSymbol{myContainerSymbol=%s}", myContainerSymbol);
  }
}
