package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;

/**
 * A module function, declared with {@code def self?.name}: it is an instance and a singleton method
 * at once, so it has no single declaration type and is not an {@link RbsMethodSymbol}.
 */
public final class RbsModuleMethodSymbol implements RbsSymbol, PresentableSymbol, NavigatableSymbol {
  private final @NotNull RbsContainerSymbol myContainerSymbol;
  private final @NotNull String myName;

  public RbsModuleMethodSymbol(@NotNull RbsContainerSymbol containerSymbol, @NotNull String name) {
    myContainerSymbol = containerSymbol;
    myName = name;
  }

  @Override
  public @NotNull Pointer<RbsModuleMethodSymbol> createPointer() {
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsModuleMethodSymbol other = (RbsModuleMethodSymbol)obj;
    return myName.equals(other.myName) && myContainerSymbol.equals(other.myContainerSymbol);
  }

  public @NotNull RbsContainerSymbol getContainerSymbol() {
    return myContainerSymbol;
  }

  public @NotNull Fqn getContainerFqn() {
    return myContainerSymbol.getFqn();
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public @NotNull List<RbsMethodTypeSignature> getMethodTypeSignatures(@NotNull Project project, @NotNull SearchScope searchScope) {
    return RbsMethodSymbol.collectMethodTypeSignatures(project, searchScope, this);
  }

  public @NlsSafe @NotNull String getName() {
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
    return new SymbolPresentation(
      RbsIcons.RBS_METHOD_ICON,
      myName,
      RbsBundle.messagePointer("rbs.model.moduleMethod.shortDescription", myName),
      RbsBundle.messagePointer("rbs.model.moduleMethod.longDescription", myName, getContainerFqn().join())
    );
  }

  @Override
  public int hashCode() {
    return 31 * myContainerSymbol.hashCode() + myName.hashCode();
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsModuleMethodSymbol{myContainerSymbol=%s, myName=%s}", myContainerSymbol, myName);
  }
}
