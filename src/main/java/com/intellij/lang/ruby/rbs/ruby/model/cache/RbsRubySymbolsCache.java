/*
 * Holds two FQN-keyed Caffeine caches of Ruby-derived container symbols for each project and
 * search scope. getInstance reads the PSI modification count and then, under a lock on the shared
 * map, compares it with the count stored beside the project's caches. When the counts differ it
 * swaps in an empty set of caches. Callers then fill the two caches they get back. Because
 * projects are weak keys, the caches of a closed project can be collected.
 */
package com.intellij.lang.ruby.rbs.ruby.model.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.intellij.lang.ruby.rbs.ruby.model.impl.RbsRubyModuleSymbol;
import com.intellij.lang.ruby.rbs.ruby.model.impl.RbsRubySingletonSymbol;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * The RBS view of Ruby classes and modules, per project and search scope. Dropped once any PSI
 * changes, since a symbol's ancestors come from the Ruby code.
 */
public final class RbsRubySymbolsCache {
  /**
   * WeakHashMap is not thread-safe, so every access goes through the synchronized block in
   * getInstance.
   */
  private static final Map<Project, ProjectCaches> ourProjectCaches = new WeakHashMap<>();

  private final Cache<Fqn, RbsRubyModuleSymbol> myRubyModuleSymbols = Caffeine.newBuilder().build();
  private final Cache<Fqn, RbsRubySingletonSymbol> myRubySingletonSymbols = Caffeine.newBuilder().build();

  private RbsRubySymbolsCache() {
  }

  public @NotNull Cache<Fqn, RbsRubyModuleSymbol> getRubyModuleSymbols() {
    return myRubyModuleSymbols;
  }

  public @NotNull Cache<Fqn, RbsRubySingletonSymbol> getRubySingletonSymbols() {
    return myRubySingletonSymbols;
  }

  public static @NotNull RbsRubySymbolsCache getInstance(@NotNull Project project, @NotNull SearchScope searchScope) {
    long modificationCount = PsiModificationTracker.getInstance(project).getModificationCount();
    synchronized (ourProjectCaches) {
      ProjectCaches caches = ourProjectCaches.get(project);
      // Any change at all, even in an unrelated file, replaces every scope's caches for the
      // project.
      if (caches == null || caches.myModificationCount != modificationCount) {
        caches = new ProjectCaches(modificationCount);
        ourProjectCaches.put(project, caches);
      }
      // Scopes that compare equal share one cache. Once there are more than 64 scopes, Caffeine
      // evicts entries, and a later call for an evicted scope builds a new, empty cache.
      return caches.myCaches.get(searchScope, it -> new RbsRubySymbolsCache());
    }
  }

  private record ProjectCaches(long myModificationCount, Cache<SearchScope, RbsRubySymbolsCache> myCaches) {
    private ProjectCaches(long modificationCount) {
      // Bounded, as scopes built on the fly may not implement equals.
      this(modificationCount, Caffeine.newBuilder().maximumSize(64).build());
    }
  }
}
