/*
 * Plugs RBS into the platform's symbol declaration search. The searcher pulls the project, search
 * scope and symbol out of the search parameters and returns whatever
 * RbsPsiSymbolDeclarationSearcher.getDeclarations finds for them, without filtering the result.
 */
package com.intellij.lang.ruby.rbs.model.psi;

import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.model.search.PsiSymbolDeclarationSearchParameters;
import com.intellij.model.search.PsiSymbolDeclarationSearcher;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Hands the host's declaration search for a symbol on to {@link RbsPsiSymbolDeclarationSearcher}.
 */
final class RbsSymbolDeclarationSearcher implements PsiSymbolDeclarationSearcher {
  @Override
  public @NotNull Collection<? extends PsiSymbolDeclaration> collectDeclarations(@NotNull PsiSymbolDeclarationSearchParameters parameters) {
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(parameters.getProject(), parameters.getSearchScope(), parameters.getSymbol());
  }
}
