// Stand-in for the Ruby plug-in's SinglePsiSymbolDeclarationHost: a host with at most one
// declaration.
package org.jetbrains.plugins.ruby.model.psi;

import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SinglePsiSymbolDeclarationHost extends PsiSymbolDeclarationHost {
  @Nullable PsiSymbolDeclaration getSymbolDeclaration();

  @Override
  default @NotNull Collection<? extends PsiSymbolDeclaration> getSymbolDeclarations() {
    return ContainerUtil.createMaybeSingletonList(getSymbolDeclaration());
  }
}
