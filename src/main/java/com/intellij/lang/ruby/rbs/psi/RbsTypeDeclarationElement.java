/*
 * Type declaration element that hosts symbol declarations, one for the alias itself and one for
 * each type variable. The default accessors unwrap these declarations into their symbols.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.psi.PsiSymbolDeclarationHost;

public interface RbsTypeDeclarationElement extends PsiSymbolDeclarationHost,
                                                   RbsQualifiedNameDeclarationElement,
                                                   RbsTypeDeclaration,
                                                   RbsModuleTypeParamsOwner,
                                                   RbsTopLevelStatementElement {

  @NotNull
  List<@Nullable PsiElement> getModuleTypeParamIdentifiers();

  @Nullable
  PsiElement getNameIdentifier();

  @Nullable
  default RbsTypeAliasSymbol getSymbol() {
    // Returns null when there is no symbol declaration, otherwise that declaration's symbol.
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), RbsPsiSymbolDeclaration::getSymbol);
  }

  @Nullable
  RbsPsiSymbolDeclaration<RbsTypeAliasSymbol> getSymbolDeclaration();

  default @NotNull List<RbsTypeAliasTypeVariableSymbol> getTypeVariableSymbols() {
    // Maps each type variable declaration to its symbol, so the result keeps the declarations'
    // order and count.
    return ContainerUtil.map(getTypeVariableSymbolDeclarations(), RbsPsiSymbolDeclaration::getSymbol);
  }

  @NotNull
  List<RbsPsiSymbolDeclaration<RbsTypeAliasTypeVariableSymbol>> getTypeVariableSymbolDeclarations();
}
