// Stand-in for the IDE platform's PsiSymbolReference: a range inside a PSI element that resolves
// to symbols.
package com.intellij.model.psi;

import com.intellij.model.Symbol;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface PsiSymbolReference {
  @NotNull PsiElement getElement();

  /**
   * Relative to the start of {@link #getElement()}.
   */
  @NotNull TextRange getRangeInElement();

  @NotNull Collection<? extends Symbol> resolveReference();

  /**
   * The reference range in file coordinates.
   */
  default @NotNull TextRange getAbsoluteRange() {
    return getRangeInElement().shiftRight(getElement().getTextRange().getStartOffset());
  }

  default boolean resolvesTo(@NotNull Symbol target) {
    return resolveReference().contains(target);
  }
}
