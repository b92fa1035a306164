/*
 * Supplies Ruby class symbols backed by RBS class declarations, both for lookup by name and for
 * listing. Both paths read the set of class Fqns from the declaration cache for the project and
 * scope, filling it from the declaration index on first use. Lookup tests membership in that set,
 * while listing converts every entry. Listing narrows the scope to leave out the unnamed RBS core
 * library root, but lookup does not, so core classes resolve by name yet are not listed.
 */
package com.intellij.lang.ruby.rbs.ruby.model.impl.extensions;

import com.intellij.lang.ruby.rbs.model.cache.RbsSymbolsCache;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.ruby.project.RbsRubysigsLibraryUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopes;
import com.intellij.psi.search.SearchScope;

import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.model.api.RubyTopLevelSymbolProvider;
import org.jetbrains.plugins.ruby.ruby.model.impl.RubyClassSymbol;

public final class RbsRubyClassSymbolProvider implements RubyTopLevelSymbolProvider<RubyClassSymbol> {
    @Override
    public @Nullable RubyClassSymbol find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull FQN fqn) {
        // The invalid FQN is rejected before any cache or index work.
        if (fqn == org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN.INVALID) {
            return null;
        }

        // Cache.get runs the index query only when CLASS has no entry yet, and stores the
        // resulting set for later calls on the same cache.
        Set<com.intellij.lang.ruby.rbs.util.Fqn> classFqns = RbsSymbolsCache.getInstance(project, searchScope)
                .getDeclarationFqns()
                .get(RbsDeclarationFqnIndex.Type.CLASS, it -> RbsDeclarationFqnIndex.getAllValues(project, searchScope, it));
        // A new RubyClassSymbol is built on each hit, because no symbol is cached at this level.
        return classFqns.contains(Fqn.of(fqn)) ? new RubyClassSymbol(fqn) : null;
    }

    public @NotNull Stream<RubyClassSymbol> stream(@NotNull Project project, @NotNull SearchScope searchScope) {
        var rbsUnnamedRoot = RbsRubysigsLibraryUtil.getRbsCoreRbsUnnamedLibraryRoot(project, null);
        // Leave the unnamed rbs core library root out of the listed symbols
        SearchScope streamSearchScope;
        if (rbsUnnamedRoot != null) {
            // The directory scope is recursive, so every file below the core root is excluded.
            streamSearchScope = searchScope.intersectWith(GlobalSearchScope.notScope(GlobalSearchScopes.directoryScope(project, rbsUnnamedRoot, true)));
        } else {
            streamSearchScope = searchScope;
        }
        // Unlike find, the cache is fetched for the narrowed scope.
        Set<com.intellij.lang.ruby.rbs.util.Fqn> classFqns = RbsSymbolsCache.getInstance(project, streamSearchScope)
                .getDeclarationFqns()
                .get(RbsDeclarationFqnIndex.Type.CLASS, it -> RbsDeclarationFqnIndex.getAllValues(project, streamSearchScope, it));
        // Each Fqn is converted through its joined string form into the Ruby plugin's FQN type.
        return classFqns.stream().map(it -> new RubyClassSymbol(org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN.of(it.join())));
    }
}
