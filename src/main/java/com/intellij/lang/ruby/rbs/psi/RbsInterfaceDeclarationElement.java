/*
 * Ties an interface declaration to an RbsInterfaceSymbol, adds the restricted-members owner
 * contract, and makes it a top-level and class statement element.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsInterfaceSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;

public interface RbsInterfaceDeclarationElement extends PsiElement, RbsInterfaceDeclaration, RbsContainerDeclarationElement,
                                                        RbsDeclarationRestrictedMembersOwner, RbsTopLevelStatementElement,
                                                        RbsClassStatementElement {
  /**
   * Narrows the inherited declaration to one that carries an RbsInterfaceSymbol, so getSymbol can
   * return that type without a cast.
   */
  @Nullable
  @Override
  RbsPsiSymbolDeclaration<RbsInterfaceSymbol> getSymbolDeclaration();

  @Nullable
  @Override
  default RbsInterfaceSymbol getSymbol() {
    // With no declaration the result is null.
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), RbsPsiSymbolDeclaration::getSymbol);
  }
}
