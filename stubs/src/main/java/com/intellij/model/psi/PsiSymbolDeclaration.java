// Stand-in for the IDE platform's PsiSymbolDeclaration: the place (element + range) where a symbol
// is declared.
package com.intellij.model.psi;

import com.intellij.model.Symbol;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface PsiSymbolDeclaration {
  @NotNull PsiElement getDeclaringElement();

  /**
   * Relative to the start of {@link #getDeclaringElement()}.
   */
  @NotNull TextRange getRangeInDeclaringElement();

  @NotNull Symbol getSymbol();

  /**
   * The declaration range in file coordinates.
   */
  default @NotNull TextRange getAbsoluteRange() {
    return getRangeInDeclaringElement().shiftRight(getDeclaringElement().getTextRange().getStartOffset());
  }
}
