package com.intellij.lang.ruby.rbs.model.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.cache.RbsSymbolsCache;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;

/**
 * An interface, {@code interface _Name ... end}. Interfaces have no aliases, no singleton and no
 * superclass; their ancestors are the interfaces they include.
 */
public final class RbsInterfaceSymbol implements RbsContainerSymbol, NavigatableSymbol {
  private final @NotNull Fqn myFqn;

  public RbsInterfaceSymbol(@NotNull Fqn fqn) {
    // Normalized once so equals, hashCode and the index lookups work on the same form.
    myFqn = fqn.normalize();
  }

  @Override
  public @NotNull Pointer<RbsInterfaceSymbol> createPointer() {
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    return myFqn.isEquivalentTo(((RbsInterfaceSymbol)obj).myFqn);
  }

  @Override
  public @NotNull Fqn getFqn() {
    return myFqn;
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
    String name = getName();
    Fqn parent = myFqn.split().getParent();
    if (parent == Fqn.INVALID) {
      return new SymbolPresentation(RbsIcons.RBS_INTERFACE_ICON, name,
                                    RbsBundle.messagePointer("rbs.model.interface.shortDescription", name));
    }
    return new SymbolPresentation(RbsIcons.RBS_INTERFACE_ICON, name,
                                  RbsBundle.messagePointer("rbs.model.interface.shortDescription", name),
                                  RbsBundle.messagePointer("rbs.model.interface.longDescription", name, parent.join()));
  }

  @Override
  public int hashCode() {
    return myFqn.hashCode();
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsInterfaceSymbol{myFqn=%s}", myFqn);
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Optional<RbsInterfaceSymbol> find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Fqn fqn) {
    ThreadingAssertions.softAssertReadAccess();
    if (fqn == Fqn.INVALID) return Optional.empty();
    // The cached sets hold normalized names, so the query is normalized too.
    return getInterfaceFqns(project, searchScope).contains(fqn.normalize())
           ? Optional.of(new RbsInterfaceSymbol(fqn))
           : Optional.empty();
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Stream<@NotNull RbsInterfaceSymbol> stream(@NotNull Project project, @NotNull SearchScope searchScope) {
    ThreadingAssertions.softAssertReadAccess();
    return getInterfaceFqns(project, searchScope).stream().map(RbsInterfaceSymbol::new);
  }

  private static @NotNull Set<Fqn> getInterfaceFqns(@NotNull Project project, @NotNull SearchScope searchScope) {
    Cache<RbsDeclarationFqnIndex.@NotNull Type, @NotNull Set<Fqn>> cache =
      RbsSymbolsCache.getInstance(project, searchScope).getDeclarationFqns();
    return cache.get(RbsDeclarationFqnIndex.Type.INTERFACE, it -> RbsDeclarationFqnIndex.getAllValues(project, searchScope, it));
  }
}
