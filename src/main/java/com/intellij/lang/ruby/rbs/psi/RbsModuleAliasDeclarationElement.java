/*
 * Links a module alias declaration to a single RbsModuleSymbol and exposes the PSI elements that
 * name the alias and its target.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.SinglePsiSymbolDeclarationHost;

public interface RbsModuleAliasDeclarationElement extends RbsClassStatementElement, RbsModuleAliasDeclaration, SinglePsiSymbolDeclarationHost,
                                                          RbsQualifiedNameDeclarationElement {
  /**
   * Narrowed to RbsModuleSymbol so that getSymbol can return that type without a cast.
   */
  @Nullable
  @Override
  RbsPsiSymbolDeclaration<RbsModuleSymbol> getSymbolDeclaration();

  @Nullable
  default RbsModuleSymbol getSymbol() {
    // With no declaration the result is null.
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), RbsPsiSymbolDeclaration::getSymbol);
  }

  /**
   * PSI children behind the alias and target names; either may be null, as may the string getters
   * of RbsModuleAliasDeclaration.
   */
  @Nullable
  PsiElement getAliasModuleNameIdentifier();

  @Nullable
  PsiElement getTargetModuleNameIdentifier();
}
