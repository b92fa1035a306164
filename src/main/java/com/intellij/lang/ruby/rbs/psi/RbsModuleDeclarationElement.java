/*
 * Joins the module declaration contract with PsiElement and the container, member-owner, top-level
 * and class-statement element interfaces, and derives the module symbol from the PSI symbol
 * declaration.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;

public interface RbsModuleDeclarationElement extends PsiElement, RbsModuleDeclaration,
                                                     RbsContainerDeclarationElement,
                                                     RbsDeclarationMembersOwner,
                                                     RbsTopLevelStatementElement,
                                                     RbsClassStatementElement {
  @Override
  @Nullable
  default RbsModuleSymbol getSymbol() {
    // Returns null when there is no symbol declaration; otherwise it returns that declaration's
    // symbol.
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), decl -> decl.getSymbol());
  }

  @Override
  @Nullable
  RbsPsiSymbolDeclaration<RbsModuleSymbol> getSymbolDeclaration();
}
