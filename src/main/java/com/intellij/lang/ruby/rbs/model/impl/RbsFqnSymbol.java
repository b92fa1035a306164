package com.intellij.lang.ruby.rbs.model.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.intellij.lang.ruby.rbs.model.api.RbsQualifiedNameSymbol;
import com.intellij.lang.ruby.rbs.model.cache.RbsSymbolsCache;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;
import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * A symbol addressed by its fully qualified name alone (interface, module, constant, type alias).
 * The kinds differ only in icon, bundle keys and the declaration types that declare them; {@code S}
 * is the kind itself, so that its pointer has the kind's type.
 */
abstract class RbsFqnSymbol<S extends RbsFqnSymbol<S>> implements RbsQualifiedNameSymbol, NavigatableSymbol {
  /**
   * Always normalized, see the constructor.
   */
  private final @NotNull Fqn myFqn;
  private final @NotNull Icon myIcon;
  private final @NotNull String myKeyPrefix;

  RbsFqnSymbol(@NotNull Fqn fqn, @NotNull Icon icon, @NotNull String keyPrefix) {
    // Normalized once so equals, hashCode and the index lookups work on the same form.
    myFqn = fqn.normalize();
    myIcon = icon;
    myKeyPrefix = keyPrefix;
  }

  @Override
  @SuppressWarnings("unchecked")
  public @NotNull Pointer<S> createPointer() {
    // The symbol holds only its name and no PSI, so a hard pointer stays valid.
    return Pointer.hardPointer((S)this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    // The exact class must match, so an interface and a constant with the same name stay distinct.
    return myFqn.isEquivalentTo(((RbsFqnSymbol<?>)obj).myFqn);
  }

  @Override
  public @NotNull Fqn getFqn() {
    return myFqn;
  }

  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    // Sorted so that the targets come out in a stable order for the same declarations.
    return RbsSymbolUtil.getNavigationTargets(project, this).sorted().toList();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    return RbsSymbolUtil.createPresentation(myIcon, myKeyPrefix, myFqn);
  }

  @Override
  public int hashCode() {
    return myFqn.hashCode();
  }

  @Override
  public @NotNull String toString() {
    return String.format("%s{myFqn=%s}", getClass().getSimpleName(), myFqn);
  }

  /**
   * Reports a symbol if the name is declared as any of the types, looked up in that order.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  static <T> @NotNull Optional<T> findSymbol(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Fqn fqn,
    @NotNull Function<Fqn, T> constructor,
    @NotNull RbsDeclarationFqnIndex.Type... types
  ) {
    ThreadingAssertions.softAssertReadAccess();
    // Compared by identity; returns before any index set is loaded.
    if (fqn == Fqn.INVALID) return Optional.empty();
    // The cached sets hold normalized names, so the query is normalized too; the symbol still
    // receives the raw name and normalizes it in its constructor.
    Fqn normalized = fqn.normalize();
    // anyMatch stops at the first type whose set holds the name, so the later types' sets are not
    // loaded on that call.
    return Arrays.stream(types).anyMatch(type -> getDeclarationFqns(project, searchScope, type).contains(normalized))
           ? Optional.of(constructor.apply(fqn))
           : Optional.empty();
  }

  /**
   * One symbol per name declared as each of the types; a name declared as two of them appears
   * twice. Each type's set is loaded when the stream reaches it.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  static <T> @NotNull Stream<@NotNull T> streamSymbols(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Function<Fqn, T> constructor,
    @NotNull RbsDeclarationFqnIndex.Type... types
  ) {
    ThreadingAssertions.softAssertReadAccess();
    // Lazy: nothing is loaded until the stream is consumed.
    return Arrays.stream(types)
      .flatMap(type -> getDeclarationFqns(project, searchScope, type).stream())
      .map(constructor);
  }

  private static @NotNull Set<Fqn> getDeclarationFqns(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull RbsDeclarationFqnIndex.Type type
  ) {
    // One cache per project and scope, keyed by declaration type, so a change of scope never
    // reuses another scope's names.
    Cache<RbsDeclarationFqnIndex.@NotNull Type, @NotNull Set<Fqn>> cache =
      RbsSymbolsCache.getInstance(project, searchScope).getDeclarationFqns();
    // Computed on the first lookup of a type and reused by later calls that get the same cache.
    return cache.get(type, it -> RbsDeclarationFqnIndex.getAllValues(project, searchScope, it));
  }
}
