/*
 * Models an RBS class as a symbol identified only by its normalized fully qualified name. The
 * symbol can be navigated to, presented, and asked for its superclass or for the class an alias
 * finally points to. Superclass and alias-target lookups first read the RbsSymbolsCache for the
 * project and scope, and on a miss they walk the class declaration index. The superclass walk
 * follows aliases through the target-class walk before it reads declarations. The static find and
 * stream methods use cached sets of every declared class name and class-alias name.
 */
package com.intellij.lang.ruby.rbs.model.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.cache.RbsSymbolsCache;
import com.intellij.lang.ruby.rbs.model.hierarchy.RbsContainerSymbolUtil;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.model.psi.RbsResolveUtil;
import com.intellij.lang.ruby.rbs.psi.RbsClassDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.index.RbsClassDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.lang.ruby.rbs.util.RbsFqns;
import com.intellij.model.Pointer;
import com.intellij.model.Symbol;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.ObjectUtils;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;
import org.jetbrains.plugins.ruby.util.StreamUtil;

public final class RbsClassSymbol implements RbsContainerSymbol, NavigatableSymbol {
  /**
   * Normalized once in the constructor; equality compares it with isEquivalentTo and hashing uses
   * its hashCode.
   */
  private final @NotNull Fqn myFqn;

  public RbsClassSymbol(@NotNull Fqn fqn) {
    myFqn = fqn.normalize();
  }

  @Override
  public @NotNull Pointer<RbsClassSymbol> createPointer() {
    // The symbol carries nothing but its name, so the pointer simply keeps this instance.
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    return myFqn.isEquivalentTo(((RbsClassSymbol)obj).myFqn);
  }

  @Override
  public @NotNull Fqn getFqn() {
    return myFqn;
  }

  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    // The all-project scope lets navigation list every declaration of the class, including
    // reopenings; sorting fixes their order.
    SearchScope maximalSearchScope = GlobalSearchScope.allScope(project);
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, maximalSearchScope, this).stream()
      .map(NavigatablePsiSymbolDeclaration::getNavigationTarget)
      .sorted()
      .toList();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    String name = getName();
    Supplier<@Nls String> shortDescriptionSupplier =
      RbsBundle.messagePointer("rbs.model.class.shortDescription", name);
    Fqn fqn = myFqn.split();
    // A parent of INVALID after splitting marks a top-level class, which gets only the short
    // description; a nested class also gets a long description naming its joined parent.
    if (fqn.getParent() == Fqn.INVALID) {
      return new SymbolPresentation(RbsIcons.RBS_CLASS_ICON, name, shortDescriptionSupplier);
    } else {
      Supplier<@Nls String> longDescriptionSupplier = RbsBundle.messagePointer(
        "rbs.model.class.longDescription",
        name,
        fqn.getParent().join()
      );
      return new SymbolPresentation(RbsIcons.RBS_CLASS_ICON, name, shortDescriptionSupplier, longDescriptionSupplier);
    }
  }

  /**
   * Builds a new singleton symbol that wraps this class on each call.
   */
  public @NotNull RbsSingletonSymbol getSingletonSymbol() {
    return new RbsSingletonSymbol(this);
  }

  @RequiresBackgroundThread(generateAssertion = false)
  public @Nullable RbsClassSymbol getSuperclassSymbol(@NotNull Project project, @NotNull SearchScope searchScope) {
    // The cache stores the raw result list; getOnlyItem gives null unless the list has exactly one
    // entry, and tryCast gives null if that entry is not a class symbol.
    Cache<@NotNull Symbol, @NotNull List<RbsContainerSymbol>> cache = RbsSymbolsCache.getInstance(project, searchScope).getSuperclasses();
    List<? extends RbsContainerSymbol> cachedSuperclasses = cache.getIfPresent(this);
    if (cachedSuperclasses != null) {
      return ObjectUtils.tryCast(ContainerUtil.getOnlyItem(cachedSuperclasses), RbsClassSymbol.class);
    } else {
      // A fresh visited set is used for each uncached computation.
      List<RbsContainerSymbol> superclasses = getSuperclassSymbols(project, searchScope, new HashSet<>());
      cache.put(this, superclasses);
      return ObjectUtils.tryCast(ContainerUtil.getOnlyItem(superclasses), RbsClassSymbol.class);
    }
  }

  @RequiresBackgroundThread(generateAssertion = false)
  public @Nullable RbsClassSymbol getTargetClassSymbol(@NotNull Project project, @NotNull SearchScope searchScope) {
    // An empty cached list means no alias target was found, which includes names that are ordinary
    // classes, so the method returns null.
    Cache<@NotNull RbsClassSymbol, @NotNull List<RbsClassSymbol>> cache =
      RbsSymbolsCache.getInstance(project, searchScope).getTargetClasses();
    List<RbsClassSymbol> cachedTargetClasses = cache.getIfPresent(this);
    if (cachedTargetClasses != null) {
      return ContainerUtil.getOnlyItem(cachedTargetClasses);
    } else {
      List<RbsClassSymbol> targetClasses = getTargetClassSymbols(project, searchScope, new HashSet<>());
      cache.put(this, targetClasses);
      return ContainerUtil.getOnlyItem(targetClasses);
    }
  }

  @Override
  public int hashCode() {
    return myFqn.hashCode();
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsClassSymbol{myFqn=%s}", myFqn);
  }

  private @NotNull List<RbsContainerSymbol> getSuperclassSymbols(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Set<RbsClassSymbol> visited
  ) {
    // Stops repeat visits along alias hops; a symbol already seen yields no superclasses.
    if (!visited.add(this)) return Collections.emptyList();
    RbsClassSymbol targetClass = getTargetClassSymbol(project, searchScope);
    // An alias inherits the superclass of the class it resolves to.
    if (targetClass != null) return targetClass.getSuperclassSymbols(project, searchScope, visited);
    Set<RbsContainerSymbol> superclasses = new HashSet<>();
    // Each declaration of this name, such as a reopened class, may name a superclass; every
    // resolved one is collected.
    RbsClassDeclarationFqnIndex.getInstance().processElements(project, searchScope, myFqn, elem -> {
      ProgressManager.checkCanceled();
      if (elem instanceof RbsClassDeclarationElement classDeclaration) {
        Fqn containerFqn = classDeclaration.getFqn().getParent();
        String superclassName = classDeclaration.getSuperclassName();
        // A declaration without a superclass clause adds nothing; returning true keeps the index
        // walk going.
        if (superclassName == null) return true;
        // The superclass name is resolved within the scope of the declaring element, narrowed to
        // the requested scope.
        SearchScope resolveScope = elem.getResolveScope().intersectWith(searchScope);
        var resolvePossibilities =
          RbsResolveUtil.resolveQualifiedNameInNesting(project, resolveScope, containerFqn, superclassName, elem);
        // Aliases are followed so that a superclass named through an alias records the real class;
        // results that are not class symbols are dropped.
        resolvePossibilities.stream()
          .mapMulti(RbsContainerSymbolUtil.followAliases(project, resolveScope))
          .mapMulti(StreamUtil.select(RbsClassSymbol.class))
          .forEach(superclasses::add);
      }
      return true;
    });
    // No single explicit superclass: use the implicit one
    if (superclasses.size() != 1) {
      superclasses.clear();
      // Zero or conflicting explicit superclasses fall back to the implicit ones: Object gets
      // BasicObject, BasicObject gets an empty list, and any other class gets Object.
      if (myFqn.isEquivalentTo(RbsFqns.OBJECT_FQN)) {
        superclasses.add(new RbsClassSymbol(RbsFqns.BASIC_OBJECT_FQN));
      } else if (!myFqn.isEquivalentTo(RbsFqns.BASIC_OBJECT_FQN)) {
        superclasses.add(new RbsClassSymbol(RbsFqns.OBJECT_FQN));
      }
    }
    // The immutable copy is what callers store in the superclass cache.
    return List.copyOf(superclasses);
  }

  private @NotNull List<RbsClassSymbol> getTargetClassSymbols(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Set<RbsClassSymbol> visited
  ) {
    // Breaks alias loops such as A = B and B = A; the repeated symbol contributes an empty list.
    if (!visited.add(this)) return Collections.emptyList();
    var targetClasses = new HashSet<RbsClassSymbol>();
    RbsClassDeclarationFqnIndex.getInstance().processElements(project, searchScope, myFqn, element -> {
      ProgressManager.checkCanceled();
      if (element instanceof RbsClassDeclarationElement) {
        // Any real class declaration under this name means it is not an alias, so earlier findings
        // are discarded and the walk stops with an empty result.
        targetClasses.clear();
        return false;
      } else if (element instanceof RbsClassAliasDeclarationMixin classAlias) {
        String targetClassName = classAlias.getTargetClassName();
        // An alias with no readable target name is skipped.
        if (targetClassName == null) return true;
        var resolvePossibilities =
          RbsResolveUtil.resolveQualifiedName(project, searchScope, classAlias.getContainerFqn(), targetClassName,
                                              Collections.emptySet(), classAlias);
        resolvePossibilities.stream()
          .mapMulti(StreamUtil.select(RbsClassSymbol.class))
          .forEach(it -> {
            // Follows alias chains: for A = B and B = C with C a class, B yields [C], so A yields
            // [C]; a target with no further targets is itself the answer.
            List<RbsClassSymbol> targets = it.getTargetClassSymbols(project, searchScope, visited);
            if (targets.isEmpty()) targetClasses.add(it);
            else targetClasses.addAll(targets);
          });
      }
      return true;
    });
    return List.copyOf(targetClasses);
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Optional<RbsClassSymbol> find(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Fqn fqn
  ) {
    ThreadingAssertions.softAssertReadAccess();
    // INVALID short-circuits before any cache or index access.
    if (fqn == Fqn.INVALID) return Optional.empty();
    Cache<RbsDeclarationFqnIndex.@NotNull Type, @NotNull Set<Fqn>> cache =
      RbsSymbolsCache.getInstance(project, searchScope).getDeclarationFqns();
    // Every class name in the scope is gathered once per cache and reused; membership is tested on
    // the normalized name.
    Set<Fqn> classFqns = cache.get(RbsDeclarationFqnIndex.Type.CLASS, it -> {
      return RbsDeclarationFqnIndex.getAllValues(project, searchScope, it);
    });
    if (classFqns.contains(fqn.normalize())) return Optional.of(new RbsClassSymbol(fqn));
    // Alias names are consulted only when the name is not a class; both hits produce the same kind
    // of class symbol.
    Set<Fqn> classAliasFqns = cache.get(RbsDeclarationFqnIndex.Type.CLASS_ALIAS, it -> {
      return RbsDeclarationFqnIndex.getAllValues(project, searchScope, it);
    });
    if (classAliasFqns.contains(fqn.normalize())) return Optional.of(new RbsClassSymbol(fqn));
    return Optional.empty();
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Stream<@NotNull RbsClassSymbol> stream(@NotNull Project project, @NotNull SearchScope searchScope) {
    ThreadingAssertions.softAssertReadAccess();
    Cache<RbsDeclarationFqnIndex.@NotNull Type, @NotNull Set<Fqn>> cache =
      RbsSymbolsCache.getInstance(project, searchScope).getDeclarationFqns();
    // Class names come first, then alias names; the two sets are concatenated without removing
    // names that occur in both.
    return Stream.of(RbsDeclarationFqnIndex.Type.CLASS, RbsDeclarationFqnIndex.Type.CLASS_ALIAS)
      .flatMap(it -> {
        return cache.get(it, __ -> {
          return RbsDeclarationFqnIndex.getAllValues(project, searchScope, it);
        }).stream();
      })
      .map(RbsClassSymbol::new);
  }
}
