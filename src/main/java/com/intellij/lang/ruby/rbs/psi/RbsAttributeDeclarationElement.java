/*
 * Connects an attribute declaration to its name identifiers and to two symbol declarations, one
 * for the attribute and one for the instance variable. Each symbol getter unwraps its matching
 * declaration getter and returns null when that declaration is absent.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsAttributeSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInstanceVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.PsiSymbolDeclarationHost;

public interface RbsAttributeDeclarationElement extends PsiSymbolDeclarationHost, RbsAttributeDeclaration, RbsClassStatementElement {

  @Nullable PsiElement getAttributeVariableIdentifier();

  @Nullable PsiElement getNameIdentifier();

  /**
   * Returns null when getSymbolDeclaration returns null, otherwise the declaration's attribute
   * symbol.
   */
  default @Nullable RbsAttributeSymbol getSymbol() {
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), declaration -> declaration.getSymbol());
  }

  @Nullable RbsPsiSymbolDeclaration<RbsAttributeSymbol> getSymbolDeclaration();

  /**
   * Computed separately from getSymbol, so a null here says nothing about the attribute symbol,
   * and the reverse holds too.
   */
  default @Nullable RbsInstanceVariableSymbol getInstanceVariableSymbol() {
    return ObjectUtils.doIfNotNull(getInstanceVariableSymbolDeclaration(), declaration -> declaration.getSymbol());
  }

  @Nullable RbsPsiSymbolDeclaration<RbsInstanceVariableSymbol> getInstanceVariableSymbolDeclaration();
}
