/*
 * Connects a method declaration to the symbol model: one optional method symbol plus a list of
 * declarations for the method's type variables.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.PsiSymbolDeclarationHost;

public interface RbsMethodDeclarationElement extends PsiSymbolDeclarationHost, RbsMethodDeclaration, RbsInterfaceStatementElement {
  @Nullable
  PsiElement getNameIdentifier();

  @Nullable
  RbsPsiSymbolDeclaration<? extends RbsSymbol> getSymbolDeclaration();

  /**
   * Returns null when there is no declaration, otherwise the declaration's symbol.
   */
  default @Nullable RbsSymbol getSymbol() {
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), RbsPsiSymbolDeclaration::getSymbol);
  }

  /**
   * Maps each type variable declaration to its symbol, keeping the order; an empty declaration
   * list gives an empty result.
   */
  default @NotNull List<RbsMethodTypeVariableSymbol> getTypeVariableSymbols() {
    return ContainerUtil.map(getTypeVariableSymbolDeclarations(), RbsPsiSymbolDeclaration::getSymbol);
  }

  /**
   * Source for getTypeVariableSymbols here and for the per-type filtering in RbsMethodTypeElement.
   */
  @NotNull List<RbsPsiSymbolDeclaration<RbsMethodTypeVariableSymbol>> getTypeVariableSymbolDeclarations();
}
