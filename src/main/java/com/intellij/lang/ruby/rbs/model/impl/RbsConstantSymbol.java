package com.intellij.lang.ruby.rbs.model.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.intellij.lang.ruby.rbs.model.api.RbsQualifiedNameSymbol;
import com.intellij.lang.ruby.rbs.model.cache.RbsSymbolsCache;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.RbsConstantDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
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
import java.util.Objects;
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
 * A constant, {@code Name: T}, addressed by its fully qualified name like classes and modules.
 */
public final class RbsConstantSymbol implements RbsQualifiedNameSymbol, NavigatableSymbol {
  private final @NotNull Fqn myFqn;

  public RbsConstantSymbol(@NotNull Fqn fqn) {
    // Normalized once so equals, hashCode and the index lookups work on the same form.
    myFqn = fqn.normalize();
  }

  @Override
  public @NotNull Pointer<RbsConstantSymbol> createPointer() {
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    return myFqn.isEquivalentTo(((RbsConstantSymbol)obj).myFqn);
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
      return new SymbolPresentation(RbsIcons.RBS_CONSTANT_ICON, name,
                                    RbsBundle.messagePointer("rbs.model.constant.shortDescription", name));
    }
    return new SymbolPresentation(RbsIcons.RBS_CONSTANT_ICON, name,
                                  RbsBundle.messagePointer("rbs.model.constant.shortDescription", name),
                                  RbsBundle.messagePointer("rbs.model.constant.longDescription", name, parent.join()));
  }

  /**
   * The type of the first declaration that has one; untyped when none does.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public @NotNull RbsTypeSignature getTypeSignature(@NotNull Project project, @NotNull SearchScope searchScope) {
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, searchScope, this).stream()
      .map(it -> it.getDeclaringElement() instanceof RbsConstantDeclarationElement constant ? constant.getTypeSignature() : null)
      .filter(Objects::nonNull)
      .findFirst()
      .orElse(RbsKeywordTypeSignature.UNTYPED);
  }

  @Override
  public int hashCode() {
    return myFqn.hashCode();
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsConstantSymbol{myFqn=%s}", myFqn);
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Optional<RbsConstantSymbol> find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Fqn fqn) {
    ThreadingAssertions.softAssertReadAccess();
    if (fqn == Fqn.INVALID) return Optional.empty();
    // The cached sets hold normalized names, so the query is normalized too.
    return getConstantFqns(project, searchScope).contains(fqn.normalize())
           ? Optional.of(new RbsConstantSymbol(fqn))
           : Optional.empty();
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Stream<@NotNull RbsConstantSymbol> stream(@NotNull Project project, @NotNull SearchScope searchScope) {
    ThreadingAssertions.softAssertReadAccess();
    return getConstantFqns(project, searchScope).stream().map(RbsConstantSymbol::new);
  }

  private static @NotNull Set<Fqn> getConstantFqns(@NotNull Project project, @NotNull SearchScope searchScope) {
    Cache<RbsDeclarationFqnIndex.@NotNull Type, @NotNull Set<Fqn>> cache =
      RbsSymbolsCache.getInstance(project, searchScope).getDeclarationFqns();
    return cache.get(RbsDeclarationFqnIndex.Type.CONSTANT, it -> RbsDeclarationFqnIndex.getAllValues(project, searchScope, it));
  }
}
