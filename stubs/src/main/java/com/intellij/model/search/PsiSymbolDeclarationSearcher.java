// Stand-in for the IDE platform's symbol declaration searcher extension: the host's declaration search asks each
// registered searcher for the declarations of a symbol.
package com.intellij.model.search;

import com.intellij.model.psi.PsiSymbolDeclaration;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface PsiSymbolDeclarationSearcher {
  @NotNull Collection<? extends PsiSymbolDeclaration> collectDeclarations(@NotNull PsiSymbolDeclarationSearchParameters parameters);
}
