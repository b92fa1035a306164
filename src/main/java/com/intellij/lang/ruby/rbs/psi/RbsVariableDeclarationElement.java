/*
 * Defines the PSI contract for an RBS variable declaration that hosts at most one symbol
 * declaration, exposes its name identifier, and derives its container-variable symbol from that
 * declaration.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.SinglePsiSymbolDeclarationHost;

public interface RbsVariableDeclarationElement extends SinglePsiSymbolDeclarationHost,
                                                      RbsVariableDeclaration,
                                                      RbsClassStatementElement {
  @NotNull PsiElement getNameIdentifier();

  default @Nullable RbsContainerVariableSymbol getSymbol() {
    // Yields null when there is no symbol declaration.
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), RbsPsiSymbolDeclaration::getSymbol);
  }

  /**
   * Narrows the inherited declaration type to one that carries an RbsContainerVariableSymbol,
   * which is what lets getSymbol return that type through a plain method reference.
   */
  @Override
  @Nullable RbsPsiSymbolDeclaration<RbsContainerVariableSymbol> getSymbolDeclaration();
}
