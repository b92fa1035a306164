package com.intellij.lang.ruby.rbs.model.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.cache.RbsSymbolsCache;
import com.intellij.lang.ruby.rbs.model.hierarchy.RbsContainerSymbolUtil;
import com.intellij.lang.ruby.rbs.model.psi.RbsResolveUtil;
import com.intellij.lang.ruby.rbs.psi.RbsModuleDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsModuleDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.util.StreamUtil;

/**
 * A module, declared by {@code module Name ... end} or by a module alias {@code module A = B}. Its
 * self types ({@code module M : Foo}) take the place a superclass has for a class.
 */
public final class RbsModuleSymbol extends RbsFqnSymbol<RbsModuleSymbol> implements RbsContainerSymbol {
  public RbsModuleSymbol(@NotNull Fqn fqn) {
    super(fqn, RbsIcons.RBS_MODULE_ICON, "rbs.model.module");
  }

  /**
   * The self types of all declarations of the module, resolved to containers, in source order. An
   * alias has the self types of the module it names.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public @NotNull List<RbsContainerSymbol> getSelfTypeSymbols(@NotNull Project project, @NotNull SearchScope searchScope) {
    // A fresh visited set, so a cycle of module aliases found within this call gives an empty
    // list.
    return getSelfTypeSymbols(project, searchScope, new HashSet<>());
  }

  public @NotNull RbsSingletonSymbol getSingletonSymbol() {
    // A new object on each call. Singletons that wrap equal modules compare equal, so the objects
    // are interchangeable.
    return new RbsSingletonSymbol(this);
  }

  /**
   * Follows module aliases to the module they name. Null when there is no target or more than
   * one; the list is cached per symbol and scope, empty or not.
   */
  @RequiresBackgroundThread(generateAssertion = false)
  public @Nullable RbsModuleSymbol getTargetModuleSymbol(@NotNull Project project, @NotNull SearchScope searchScope) {
    // The cache is keyed by this symbol within the cache for this project and scope.
    Cache<RbsModuleSymbol, List<RbsModuleSymbol>> cache = RbsSymbolsCache.getInstance(project, searchScope).getTargetModules();
    List<RbsModuleSymbol> cachedTargetModules = cache.getIfPresent(this);
    // getOnlyItem gives null for an empty list or for one with several entries.
    if (cachedTargetModules != null) return ContainerUtil.getOnlyItem(cachedTargetModules);
    List<RbsModuleSymbol> targetModules = getTargetModuleSymbols(project, searchScope, new HashSet<>());
    // The whole list is stored, including an empty one, so a name that is not an alias is not
    // searched again.
    cache.put(this, targetModules);
    return ContainerUtil.getOnlyItem(targetModules);
  }

  private @NotNull List<RbsContainerSymbol> getSelfTypeSymbols(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Set<RbsModuleSymbol> visited
  ) {
    // Ends cycles of aliases; a module seen before adds no self types.
    if (!visited.add(this)) return Collections.emptyList();
    RbsModuleSymbol targetModule = getTargetModuleSymbol(project, searchScope);
    // An alias has no self types of its own. The shared visited set keeps following it finite.
    if (targetModule != null) return targetModule.getSelfTypeSymbols(project, searchScope, visited);
    // A linked set drops a self type repeated by reopened declarations and keeps the first
    // position where it appears.
    Set<RbsContainerSymbol> selfTypes = new LinkedHashSet<>();
    RbsModuleDeclarationFqnIndex.getInstance().processElements(project, searchScope, getFqn(), elem -> {
      ProgressManager.checkCanceled();
      if (elem instanceof RbsModuleDeclarationElement moduleDeclaration) {
        // Like a superclass, a self type is written outside the module body, so it resolves from
        // the enclosing namespace.
        Fqn containerFqn = moduleDeclaration.getFqn().getParent();
        // The element's own resolve scope, narrowed to the scope being searched.
        SearchScope resolveScope = elem.getResolveScope().intersectWith(searchScope);
        for (String selfTypeName : moduleDeclaration.getModuleSelfTypes().keySet()) {
          // A name may resolve to several symbols. Aliases are followed to their containers, and
          // results that are not containers are dropped.
          RbsResolveUtil.resolveQualifiedNameInNesting(project, resolveScope, containerFqn, selfTypeName, elem).stream()
            .mapMulti(RbsContainerSymbolUtil.followAliases(project, resolveScope))
            .mapMulti(StreamUtil.select(RbsContainerSymbol.class))
            .forEach(selfTypes::add);
        }
      }
      return true;
    });
    // An immutable copy.
    return List.copyOf(selfTypes);
  }

  private @NotNull List<RbsModuleSymbol> getTargetModuleSymbols(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Set<RbsModuleSymbol> visited
  ) {
    // A module already being followed gives no targets of its own.
    if (!visited.add(this)) return Collections.emptyList();
    // A set, so several alias declarations that reach the same module count as one target.
    // Distinct targets make the result ambiguous.
    Set<RbsModuleSymbol> targetModules = new HashSet<>();
    RbsModuleDeclarationFqnIndex.getInstance().processElements(project, searchScope, getFqn(), element -> {
      ProgressManager.checkCanceled();
      if (element instanceof RbsModuleDeclarationElement) {
        // A real module declaration under this name means it is not purely an alias.
        targetModules.clear();
        // Stops the walk over the index. The emptied list makes getTargetModuleSymbol return null
        // whatever was collected before.
        return false;
      }
      else if (element instanceof RbsModuleAliasDeclarationMixin moduleAlias) {
        String targetModuleName = moduleAlias.getTargetModuleName();
        // An alias without a target name is skipped, and the walk goes on.
        if (targetModuleName == null) return true;
        // The target name is resolved from the namespace that contains the alias.
        RbsResolveUtil.resolveQualifiedName(project, searchScope, moduleAlias.getContainerFqn(), targetModuleName,
                                            Collections.emptySet(), moduleAlias).stream()
          .mapMulti(StreamUtil.select(RbsModuleSymbol.class))
          .forEach(it -> {
            // Aliases may chain; the shared visited set ends cycles, which then give no target.
            List<RbsModuleSymbol> targets = it.getTargetModuleSymbols(project, searchScope, visited);
            // A resolved module with no targets of its own is the target itself. Otherwise its
            // targets take its place: with A = B, B = C and module C, the target of A is C.
            if (targets.isEmpty()) targetModules.add(it);
            else targetModules.addAll(targets);
          });
      }
      return true;
    });
    return List.copyOf(targetModules);
  }

  /**
   * Reports a module if the name is declared as a module or as a module alias.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Optional<RbsModuleSymbol> find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Fqn fqn) {
    // Either kind of declaration makes the name a module.
    return findSymbol(project, searchScope, fqn, RbsModuleSymbol::new,
                      RbsDeclarationFqnIndex.Type.MODULE, RbsDeclarationFqnIndex.Type.MODULE_ALIAS);
  }

  /**
   * One symbol per declared module name and per alias name; a name declared both ways appears
   * twice.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Stream<@NotNull RbsModuleSymbol> stream(@NotNull Project project, @NotNull SearchScope searchScope) {
    return streamSymbols(project, searchScope, RbsModuleSymbol::new,
                         RbsDeclarationFqnIndex.Type.MODULE, RbsDeclarationFqnIndex.Type.MODULE_ALIAS);
  }
}
