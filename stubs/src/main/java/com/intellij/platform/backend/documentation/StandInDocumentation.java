// Stand-in for the IDE platform's quick documentation action (no such single class there): finds the symbols at an
// offset, the ones declared there (PsiSymbolDeclarationHost) or else the ones a reference there resolves to
// (PsiSymbolReferenceService), looking from the leaf at the offset up through its parents, and returns the
// documentation the first registered provider gives for the first of them that it documents.
package com.intellij.platform.backend.documentation;

import com.intellij.model.Symbol;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.model.psi.PsiSymbolReferenceService;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.PsiSymbolDeclarationHost;

public final class StandInDocumentation {
  private final List<SymbolDocumentationTargetProvider> myProviders = new ArrayList<>();

  public void registerSymbolTargetProvider(@NotNull SymbolDocumentationTargetProvider provider) {
    myProviders.add(provider);
  }

  /** The documentation HTML of the symbol at the offset, or null when no provider documents a symbol there. */
  public @Nullable String documentationAt(@NotNull PsiFile file, int offset) {
    for (Symbol symbol : symbolsAt(file, offset)) {
      for (SymbolDocumentationTargetProvider provider : myProviders) {
        DocumentationTarget target = provider.documentationTarget(file.getProject(), symbol);
        if (target == null) continue;
        DocumentationResult result = target.computeDocumentation();
        if (result instanceof DocumentationResult.Documentation documentation) return documentation.html();
      }
    }
    return null;
  }

  /**
   * The symbols declared at the offset, or else those a reference at it resolves to, from the innermost element
   * that has any. A declaration or reference covers the offset if it lies within its range or right at its end.
   */
  public static @NotNull Set<Symbol> symbolsAt(@NotNull PsiFile file, int offset) {
    PsiElement leaf = file.findElementAt(offset);
    // At the end of a name the caret is after its leaf.
    if ((leaf == null || leaf.getText().isBlank()) && offset > 0) leaf = file.findElementAt(offset - 1);
    Set<Symbol> symbols = new LinkedHashSet<>();
    for (PsiElement element = leaf; element != null; element = element.getParent()) {
      if (element instanceof PsiSymbolDeclarationHost host) {
        for (PsiSymbolDeclaration declaration : host.getSymbolDeclarations()) {
          if (covers(declaration.getAbsoluteRange().getStartOffset(), declaration.getAbsoluteRange().getEndOffset(), offset)) {
            symbols.add(declaration.getSymbol());
          }
        }
      }
      if (!symbols.isEmpty()) return symbols;
      for (PsiSymbolReference reference : PsiSymbolReferenceService.getService().getReferences(element)) {
        if (covers(reference.getAbsoluteRange().getStartOffset(), reference.getAbsoluteRange().getEndOffset(), offset)) {
          symbols.addAll(reference.resolveReference());
        }
      }
      if (!symbols.isEmpty()) return symbols;
      if (element instanceof PsiFile) break;
    }
    return symbols;
  }

  private static boolean covers(int start, int end, int offset) {
    return start <= offset && offset <= end;
  }
}
