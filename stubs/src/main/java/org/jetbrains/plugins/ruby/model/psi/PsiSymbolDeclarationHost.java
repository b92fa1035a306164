// Stand-in for the Ruby plug-in's PsiSymbolDeclarationHost: a PSI element that declares symbols;
// asking the element is how declarations at a place are found.
package org.jetbrains.plugins.ruby.model.psi;

import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface PsiSymbolDeclarationHost extends PsiElement {
  @NotNull Collection<? extends PsiSymbolDeclaration> getSymbolDeclarations();
}
