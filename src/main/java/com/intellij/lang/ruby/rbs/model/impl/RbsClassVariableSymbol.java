package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.RbsVariableDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;

import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;

/**
 * A class variable, {@code @@name: T}; it is shared by the class and its instances, so unlike an
 * instance variable it has no declaration type.
 */
public final class RbsClassVariableSymbol implements RbsContainerVariableSymbol, NavigatableSymbol {
  private final @NotNull RbsContainerSymbol myContainerSymbol;
  private final @NotNull String myName;

  public RbsClassVariableSymbol(@NotNull RbsContainerSymbol containerSymbol, @NotNull String name) {
    myContainerSymbol = containerSymbol;
    myName = name;
  }

  @Override
  public @NotNull Pointer<RbsClassVariableSymbol> createPointer() {
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsClassVariableSymbol other = (RbsClassVariableSymbol)obj;
    return myName.equals(other.myName) && myContainerSymbol.equals(other.myContainerSymbol);
  }

  @Override
  public @NotNull RbsContainerSymbol getContainerSymbol() {
    return myContainerSymbol;
  }

  @Override
  public @NotNull String getFullName() {
    return "@@" + myName;
  }

  /**
   * The name without {@code @@}.
   */
  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, GlobalSearchScope.allScope(project), this).stream()
      .map(NavigatablePsiSymbolDeclaration::getNavigationTarget)
      .sorted()
      .toList();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    String name = getFullName();
    return new SymbolPresentation(
      RbsIcons.RBS_VARIABLE_ICON,
      name,
      RbsBundle.messagePointer("rbs.model.classVariable.shortDescription", name),
      RbsBundle.messagePointer("rbs.model.classVariable.longDescription", name, getContainerFqn().join())
    );
  }

  /**
   * The type of the first declaration that has one; untyped when none does.
   */
  @RequiresBackgroundThread(generateAssertion = false)
  @Override
  public @NotNull RbsTypeSignature getTypeSignature(@NotNull Project project, @NotNull SearchScope searchScope) {
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, searchScope, this).stream()
      .map(it -> it.getDeclaringElement() instanceof RbsVariableDeclarationElement variable ? variable.getTypeSignature() : null)
      .filter(Objects::nonNull)
      .findFirst()
      .orElse(RbsKeywordTypeSignature.UNTYPED);
  }

  @Override
  public int hashCode() {
    return 31 * myContainerSymbol.hashCode() + myName.hashCode();
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsClassVariableSymbol{myContainerSymbol=%s, myName=%s}", myContainerSymbol, myName);
  }
}
