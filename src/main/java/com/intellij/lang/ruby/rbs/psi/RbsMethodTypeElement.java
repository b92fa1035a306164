/*
 * Lets a single method type report its type parameters and signature, and its own type variable
 * symbols, which it takes from the enclosing method declaration.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.impl.RbsMethodTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsMethodTypeElement extends PsiElement {
  @NotNull List<@Nullable RbsMethodTypeParameter> getTypeParameters();

  @NotNull RbsMethodTypeSignature getTypeSignature();

  /**
   * Walks up to the nearest enclosing method declaration; without one there is nothing to match,
   * so an empty list is returned.
   */
  default @NotNull List<RbsMethodTypeVariableSymbol> getTypeVariableSymbols() {
    RbsMethodDeclarationElement parent = PsiTreeUtil.getParentOfType(this, RbsMethodDeclarationElement.class);
    if (parent == null) return Collections.emptyList();

    // Keeps declarations whose absolute range lies inside this type's text range, so with several
    // method types each sees only its own variables; a declaration at 40..41 matches a type
    // spanning 30..60 but not one spanning 5..28.
    return parent.getTypeVariableSymbolDeclarations()
      .stream()
      .filter(declaration -> this.getTextRange().contains(declaration.getAbsoluteRange()))
      .map(RbsPsiSymbolDeclaration::getSymbol)
      .toList();
  }

  /**
   * Entries may be null, like those of getTypeParameters.
   */
  @NotNull List<@Nullable PsiElement> getTypeParamIdentifiers();
}
