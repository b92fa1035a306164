// Stand-in for the IDE platform's search service: runs the registered declaration searchers for a symbol.
package com.intellij.model.search;

import com.intellij.model.Symbol;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SearchService {
  private static final List<PsiSymbolDeclarationSearcher> ourSearchers = new ArrayList<>();

  public static void registerDeclarationSearcher(@NotNull PsiSymbolDeclarationSearcher searcher) {
    ourSearchers.add(searcher);
  }

  /**
   * Runs every searcher at once into a list; the platform's search returns a lazy Query instead.
   */
  public static @NotNull List<PsiSymbolDeclaration> searchPsiSymbolDeclarations(@NotNull Project project, @NotNull Symbol symbol,
                                                                               @NotNull SearchScope scope) {
    PsiSymbolDeclarationSearchParameters parameters = new PsiSymbolDeclarationSearchParameters(project, symbol, scope);
    List<PsiSymbolDeclaration> result = new ArrayList<>();
    for (PsiSymbolDeclarationSearcher searcher : ourSearchers) result.addAll(searcher.collectDeclarations(parameters));
    return result;
  }
}
