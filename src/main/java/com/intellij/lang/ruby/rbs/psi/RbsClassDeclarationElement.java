/*
 * Joins the class declaration model with its PSI, container, member-owner and statement roles, and
 * resolves its class symbol through the symbol declaration.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;

public interface RbsClassDeclarationElement extends PsiElement, RbsClassDeclaration, RbsContainerDeclarationElement,
                                                    RbsDeclarationMembersOwner, RbsTopLevelStatementElement, RbsClassStatementElement {
  /**
   * Overrides the inherited getSymbol to narrow it to RbsClassSymbol; the result is null when
   * getSymbolDeclaration returns null.
   */
  @Override
  default @Nullable RbsClassSymbol getSymbol() {
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), declaration -> declaration.getSymbol());
  }

  @Override
  @Nullable RbsPsiSymbolDeclaration<RbsClassSymbol> getSymbolDeclaration();
}
