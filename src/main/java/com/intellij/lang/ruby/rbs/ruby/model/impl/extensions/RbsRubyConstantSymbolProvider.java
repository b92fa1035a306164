/*
 * Supplies Ruby constant symbols backed by three RBS sources: constant declarations, class aliases
 * and module aliases. Lookup checks these in that order and returns on the first match, so the
 * alias sets are read only when no constant declaration matches. Listing removes the unnamed RBS
 * core library root from the scope, then joins all three sources into one stream of
 * RubyConstantSymbol values.
 */
package com.intellij.lang.ruby.rbs.ruby.model.impl.extensions;

import com.github.benmanes.caffeine.cache.Cache;
import com.intellij.lang.ruby.rbs.model.cache.RbsSymbolsCache;
import com.intellij.lang.ruby.rbs.model.impl.RbsConstantSymbol;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.ruby.project.RbsRubysigsLibraryUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopes;
import com.intellij.psi.search.SearchScope;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.model.api.RubyTopLevelSymbolProvider;
import org.jetbrains.plugins.ruby.ruby.model.impl.RubyConstantSymbol;

public final class RbsRubyConstantSymbolProvider implements RubyTopLevelSymbolProvider<RubyConstantSymbol> {
    @Override
    public @Nullable RubyConstantSymbol find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull FQN fqn) {
        // Every matching branch returns the same kind of symbol, built from the caller's FQN, so
        // which source matched is not recorded.
        if (RbsConstantSymbol.find(project, searchScope, Fqn.of(fqn)).isPresent()) {
            return new RubyConstantSymbol(fqn);
        }

        // A single cache handle serves both alias lookups, and each type's Fqn set is computed
        // from the index on first request and then reused.
        Cache<RbsDeclarationFqnIndex.Type, Set<Fqn>> cache = RbsSymbolsCache.getInstance(project, searchScope)
                .getDeclarationFqns();
        Set<Fqn> classAliasFqns = cache
                .get(RbsDeclarationFqnIndex.Type.CLASS_ALIAS, it -> RbsDeclarationFqnIndex.getAllValues(project, searchScope, it));
        if (classAliasFqns.contains(Fqn.of(fqn))) {
            return new RubyConstantSymbol(fqn);
        }

        Set<Fqn> moduleAliasFqns = cache
                .get(RbsDeclarationFqnIndex.Type.MODULE_ALIAS, it -> RbsDeclarationFqnIndex.getAllValues(project, searchScope, it));
        if (moduleAliasFqns.contains(Fqn.of(fqn))) {
            return new RubyConstantSymbol(fqn);
        }

        // This is reached only when the name is neither a declared constant nor a class or module
        // alias in this scope.
        return null;
    }

    public @NotNull Stream<RubyConstantSymbol> stream(@NotNull Project project, @NotNull SearchScope searchScope) {
        var rbsUnnamedRoot = RbsRubysigsLibraryUtil.getRbsCoreRbsUnnamedLibraryRoot(project, null);
        // Leave the unnamed rbs core library root out of the listed symbols
        SearchScope streamSearchScope;
        if (rbsUnnamedRoot != null) {
            // Only listing drops the core root; find above still searches it.
            streamSearchScope = searchScope.intersectWith(GlobalSearchScope.notScope(GlobalSearchScopes.directoryScope(project, rbsUnnamedRoot, true)));
        } else {
            streamSearchScope = searchScope;
        }
        // The source streams are collected first and then flattened into one, concatenated as they
        // are with no de-duplication step.
        List<Stream<Fqn>> all = new ArrayList<>();
        all.add(RbsConstantSymbol.stream(project, streamSearchScope).map(it -> it.getFqn()));
        Cache<RbsDeclarationFqnIndex.Type, Set<Fqn>> cache = RbsSymbolsCache.getInstance(project, streamSearchScope)
                .getDeclarationFqns();
        // The alias sets are fetched inside flatMap, so their cache lookups and any index queries
        // run only when the returned stream is traversed. The mapping ignores its argument and
        // uses the outer type, which is the same value as the key.
        all.add(Stream.of(RbsDeclarationFqnIndex.Type.CLASS_ALIAS, RbsDeclarationFqnIndex.Type.MODULE_ALIAS)
                .flatMap(it -> cache
                        .get(it, unused -> RbsDeclarationFqnIndex.getAllValues(project, streamSearchScope, it)).stream())
        );
        return all.stream()
                .flatMap(Function.identity())
                .map(it -> new RubyConstantSymbol(org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN.of(it.join())));
    }
}
