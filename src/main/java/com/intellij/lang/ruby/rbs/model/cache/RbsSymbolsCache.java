/*
 * Hands out per-project, per-scope sets of Caffeine caches that symbol model code reads and fills
 * through the getters. getInstance compares the PSI modification count with the count stored for
 * the project and, when they differ, replaces the project's whole ProjectCaches, so every scope's
 * caches start empty after any change. Within one ProjectCaches, each search scope maps to its own
 * RbsSymbolsCache, created on first request.
 */
package com.intellij.lang.ruby.rbs.model.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsContainerTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Pointer;
import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.MultiMap;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Symbol model caches of one project and one search scope. All of them are dropped together once
 * any PSI of the project changes, since every entry is derived from declarations in the scope.
 */
public final class RbsSymbolsCache {
  /**
   * Weak keys, so this map alone does not keep a Project reachable; WeakHashMap is not
   * thread-safe, so every access is inside getInstance's synchronized block.
   */
  private static final Map<Project, ProjectCaches> ourProjectCaches = new WeakHashMap<>();

  /**
   * None of these caches has a size bound or expiry; entries stay until this instance is no longer
   * returned after the modification count changes.
   */
  private final Cache<Symbol, List<RbsContainerSymbol>> myAllAncestors = Caffeine.newBuilder().build();
  private final Cache<Symbol, List<RbsContainerSymbol>> myAncestors = Caffeine.newBuilder().build();
  private final Cache<Symbol, List<Symbol>> myChildren = Caffeine.newBuilder().build();
  private final Cache<Symbol, Map<RbsContainerSymbol, Function<RbsTypeSignature, RbsTypeSignature>>> myTypeVariableBindings =
    Caffeine.newBuilder().build();
  private final Cache<Symbol, MultiMap<Integer, Pointer<RbsContainerTypeVariableSymbol>>> myContainerTypeVariablePointers =
    Caffeine.newBuilder().build();
  private final Cache<Symbol, List<RbsContainerSymbol>> mySuperclasses = Caffeine.newBuilder().build();
  private final Cache<RbsClassSymbol, List<RbsClassSymbol>> myTargetClasses = Caffeine.newBuilder().build();
  private final Cache<RbsModuleSymbol, List<RbsModuleSymbol>> myTargetModules = Caffeine.newBuilder().build();
  private final Cache<RbsDeclarationFqnIndex.Type, Set<Fqn>> myDeclarationFqns = Caffeine.newBuilder().build();

  /**
   * Instances come only from getInstance, so each belongs to exactly one project, modification
   * count and scope.
   */
  private RbsSymbolsCache() {
  }

  /**
   * Returns the live cache, not a copy; callers store into it, and whatever they store is dropped
   * along with this instance.
   */
  public @NotNull Cache<Symbol, List<RbsContainerSymbol>> getAllAncestors() {
    return myAllAncestors;
  }

  public @NotNull Cache<Symbol, List<RbsContainerSymbol>> getAncestors() {
    return myAncestors;
  }

  public @NotNull Cache<Symbol, List<Symbol>> getChildren() {
    return myChildren;
  }

  public @NotNull Cache<Symbol, MultiMap<Integer, Pointer<RbsContainerTypeVariableSymbol>>> getContainerTypeVariablePointers() {
    return myContainerTypeVariablePointers;
  }

  public @NotNull Cache<RbsDeclarationFqnIndex.Type, Set<Fqn>> getDeclarationFqns() {
    return myDeclarationFqns;
  }

  public @NotNull Cache<Symbol, List<RbsContainerSymbol>> getSuperclasses() {
    return mySuperclasses;
  }

  public @NotNull Cache<RbsClassSymbol, List<RbsClassSymbol>> getTargetClasses() {
    return myTargetClasses;
  }

  public @NotNull Cache<RbsModuleSymbol, List<RbsModuleSymbol>> getTargetModules() {
    return myTargetModules;
  }

  public @NotNull Cache<Symbol, Map<RbsContainerSymbol, Function<RbsTypeSignature, RbsTypeSignature>>> getTypeVariableBindings() {
    return myTypeVariableBindings;
  }

  public static @NotNull RbsSymbolsCache getInstance(@NotNull Project project, @NotNull SearchScope searchScope) {
    // Read before taking the lock; a count equal to the stored one reuses the existing caches.
    long modificationCount = PsiModificationTracker.getInstance(project).getModificationCount();
    synchronized (ourProjectCaches) {
      ProjectCaches caches = ourProjectCaches.get(project);
      // Example: calls at count 10 for scopes S and T get two instances under one ProjectCaches; a
      // call at count 11 installs a new ProjectCaches, and S then gets a fresh, empty instance.
      if (caches == null || caches.myModificationCount != modificationCount) {
        caches = new ProjectCaches(modificationCount);
        ourProjectCaches.put(project, caches);
      }
      // Scopes built on the fly may not implement equals, so the map is bounded to keep such
      // one-off scopes from piling up.
      return caches.myCaches.get(searchScope, it -> new RbsSymbolsCache());
    }
  }

  /**
   * Couples the modification count its caches were created at with the per-scope caches.
   */
  private static final class ProjectCaches {
    private final long myModificationCount;
    /**
     * Scopes are keyed by their own equals and hashCode; Caffeine bounds this to 64 entries, and a
     * later request for an evicted scope gets a new, empty instance.
     */
    private final Cache<SearchScope, RbsSymbolsCache> myCaches = Caffeine.newBuilder().maximumSize(64).build();

    private ProjectCaches(long modificationCount) {
      myModificationCount = modificationCount;
    }
  }
}
