// Stand-in for the Ruby plug-in's NavigatablePsiSymbolDeclaration: a declaration that can be
// navigated to.
package org.jetbrains.plugins.ruby.model.psi;

import com.intellij.model.psi.PsiSymbolDeclaration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;

public interface NavigatablePsiSymbolDeclaration extends PsiSymbolDeclaration {
  @NotNull NavigationTarget getNavigationTarget();
}
