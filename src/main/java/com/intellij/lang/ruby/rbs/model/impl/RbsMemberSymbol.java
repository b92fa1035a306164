package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;

/**
 * A member of a container (a method or a variable), addressed by the container and its name: its
 * declarations are looked up by name, so it holds no PSI. Subclasses add what else tells members
 * of one name apart.
 */
abstract class RbsMemberSymbol implements RbsSymbol, PresentableSymbol, NavigatableSymbol {
  private final @NotNull RbsContainerSymbol myContainerSymbol;
  private final @NotNull String myName;

  RbsMemberSymbol(@NotNull RbsContainerSymbol containerSymbol, @NotNull String name) {
    myContainerSymbol = containerSymbol;
    myName = name;
  }

  /**
   * Subclasses compare what they add once this holds.
   */
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsMemberSymbol other = (RbsMemberSymbol)obj;
    // The exact class must match, so a method and a variable of one name in one container stay
    // distinct.
    return myName.equals(other.myName) && myContainerSymbol.equals(other.myContainerSymbol);
  }

  public @NotNull RbsContainerSymbol getContainerSymbol() {
    return myContainerSymbol;
  }

  public @NotNull Fqn getContainerFqn() {
    // Delegates to the container symbol; it is not stored here.
    return myContainerSymbol.getFqn();
  }

  /**
   * The name without any sigil.
   */
  public @NlsSafe @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    // Sorted so that the targets come out in a stable order for the same declarations.
    return RbsSymbolUtil.getNavigationTargets(project, this).sorted().toList();
  }

  @Override
  public int hashCode() {
    // Subclasses that extend equals extend this as well, as the attribute symbol does with its
    // kind.
    return 31 * myContainerSymbol.hashCode() + myName.hashCode();
  }
}
