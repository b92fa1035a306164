/*
 * Links a global declaration to the symbol model: the host supplies a single symbol declaration,
 * and the global variable symbol is read through it.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsGlobalVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.SinglePsiSymbolDeclarationHost;

public interface RbsGlobalDeclarationElement extends SinglePsiSymbolDeclarationHost, RbsGlobalDeclaration, RbsTopLevelStatementElement {
  @Nullable
  @Override
  RbsPsiSymbolDeclaration<RbsGlobalVariableSymbol> getSymbolDeclaration();

  /**
   * Reads the symbol through the declaration instead of storing it, so element and symbol cannot
   * drift apart.
   */
  @Nullable
  default RbsGlobalVariableSymbol getSymbol() {
    // With no declaration this returns null.
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), RbsPsiSymbolDeclaration::getSymbol);
  }

  /**
   * PSI element carrying the variable's name; may be null.
   */
  @Nullable
  PsiElement getNameIdentifier();
}
