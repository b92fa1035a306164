/*
 * Links an alias statement to its two name identifiers and to the method-alias symbol it declares,
 * acting as a host of a single symbol declaration.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsMethodAliasSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.SinglePsiSymbolDeclarationHost;

public interface RbsAliasDeclarationElement extends SinglePsiSymbolDeclarationHost, RbsAliasDeclaration, RbsInterfaceStatementElement {
  @Nullable PsiElement getAliasMethodNameIdentifier();

  /**
   * Unwraps the symbol from getSymbolDeclaration(); the result is null when there is no
   * declaration, otherwise whatever that declaration's getSymbol yields.
   */
  default @Nullable RbsMethodAliasSymbol getSymbol() {
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), declaration -> declaration.getSymbol());
  }

  /**
   * Narrows the inherited return type so callers get a declaration typed to the method-alias
   * symbol.
   */
  @Override
  @Nullable RbsPsiSymbolDeclaration<RbsMethodAliasSymbol> getSymbolDeclaration();

  @Nullable PsiElement getTargetMethodNameIdentifier();
}
