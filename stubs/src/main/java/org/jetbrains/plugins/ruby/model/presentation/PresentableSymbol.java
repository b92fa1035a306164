// Stand-in for the Ruby plug-in's PresentableSymbol: a symbol that knows its icon, name and
// descriptions.
package org.jetbrains.plugins.ruby.model.presentation;

import com.intellij.model.Symbol;

import org.jetbrains.annotations.NotNull;

public interface PresentableSymbol extends Symbol {
  @NotNull SymbolPresentation getPresentation();
}
