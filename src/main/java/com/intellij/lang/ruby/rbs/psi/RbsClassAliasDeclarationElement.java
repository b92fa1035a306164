/*
 * Links a class alias statement to its two name identifiers and to the class symbol it declares.
 * It acts as a host of a single symbol declaration that has a qualified name.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.SinglePsiSymbolDeclarationHost;

public interface RbsClassAliasDeclarationElement extends RbsClassStatementElement, RbsClassAliasDeclaration,
                                                         SinglePsiSymbolDeclarationHost, RbsQualifiedNameDeclarationElement {
  @Nullable PsiElement getAliasClassNameIdentifier();

  /**
   * A class alias declares an RbsClassSymbol, the same symbol type a class declaration yields; the
   * result is null when getSymbolDeclaration returns null.
   */
  default @Nullable RbsClassSymbol getSymbol() {
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), declaration -> declaration.getSymbol());
  }

  @Override
  @Nullable RbsPsiSymbolDeclaration<RbsClassSymbol> getSymbolDeclaration();

  @Nullable PsiElement getTargetClassNameIdentifier();
}
