/*
 * Binds a constant declaration to its name identifier and to its constant symbol, acting as a host
 * of a single symbol declaration that has a qualified name.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsConstantSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.SinglePsiSymbolDeclarationHost;

public interface RbsConstantDeclarationElement extends SinglePsiSymbolDeclarationHost, RbsQualifiedNameDeclarationElement,
                                                       RbsConstantDeclaration, RbsTopLevelStatementElement, RbsClassStatementElement {
  @Nullable PsiElement getNameIdentifier();

  /**
   * Returns null when getSymbolDeclaration returns null; otherwise returns the declaration's
   * symbol, typed as RbsConstantSymbol through the narrowed getSymbolDeclaration override.
   */
  default @Nullable RbsConstantSymbol getSymbol() {
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), declaration -> declaration.getSymbol());
  }

  @Override
  @Nullable RbsPsiSymbolDeclaration<RbsConstantSymbol> getSymbolDeclaration();
}
