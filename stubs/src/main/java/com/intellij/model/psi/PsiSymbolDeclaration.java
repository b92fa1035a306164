// Stand-in for the IDE platform's PsiSymbolDeclaration: the place (element + range) where a symbol
// is declared.
package com.intellij.model.psi;

import com.intellij.model.Symbol;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.api.RenameUsage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.usages.PsiUsageFactory;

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

  /**
   * What renaming the symbol does here (StandInRename asks each declaration): by default the range
   * is replaced with the new name.
   */
  default @NotNull RenameUsage getRenameUsage() {
    return PsiUsageFactory.renamableUsage(PsiUsageFactory.declarationUsage(this));
  }
}
