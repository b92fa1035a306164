/*
 * Ties a use clause to the single symbol declaration it hosts, and reaches the alias symbol
 * through that declaration.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsUseClauseAliasSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.SinglePsiSymbolDeclarationHost;

public interface RbsUseClauseElement extends SinglePsiSymbolDeclarationHost, RbsUseClause {

  @Override
  @Nullable RbsPsiSymbolDeclaration<RbsUseClauseAliasSymbol> getSymbolDeclaration();

  /**
   * Returns null when the clause has no declaration; otherwise returns the symbol that the
   * declaration holds.
   */
  default @Nullable RbsUseClauseAliasSymbol getSymbol() {
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), RbsPsiSymbolDeclaration::getSymbol);
  }
}
