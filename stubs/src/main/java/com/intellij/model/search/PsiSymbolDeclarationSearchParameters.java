// Stand-in for the IDE platform's declaration search parameters: the symbol, its project and the scope to search.
package com.intellij.model.search;

import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;

import org.jetbrains.annotations.NotNull;

public record PsiSymbolDeclarationSearchParameters(@NotNull Project getProject, @NotNull Symbol getSymbol,
                                                   @NotNull SearchScope getSearchScope) {
}
