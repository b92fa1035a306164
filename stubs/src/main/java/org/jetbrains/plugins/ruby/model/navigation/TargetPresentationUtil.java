// Stand-in for the Ruby plug-in's TargetPresentationUtil: builds a target's presentation from its
// symbol's presentation and the file of the declaring element.
package org.jetbrains.plugins.ruby.model.navigation;

import com.intellij.model.Symbol;
import com.intellij.platform.backend.presentation.TargetPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

public final class TargetPresentationUtil {
  public static @NotNull TargetPresentation createTargetPresentation(@NotNull Symbol symbol, @NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    String location = file != null ? file.getName() : null;
    if (symbol instanceof PresentableSymbol presentableSymbol) {
      SymbolPresentation presentation = presentableSymbol.getPresentation();
      return new TargetPresentation(presentation.shortNameString(), presentation.getLongDescription(), location, presentation.icon());
    }
    return new TargetPresentation(symbol.toString(), null, location, null);
  }
}
