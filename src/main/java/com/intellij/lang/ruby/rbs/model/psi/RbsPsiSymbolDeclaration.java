package com.intellij.lang.ruby.rbs.model.psi;

import com.intellij.find.usages.api.PsiUsage;
import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.api.RenameUsage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;
import org.jetbrains.plugins.ruby.model.usages.PsiUsageFactory;

/**
 * A declaration of an RBS symbol inside a PSI element. The range is relative to the declaring
 * element, so it stays right while the element moves within its file.
 */
public interface RbsPsiSymbolDeclaration<T extends RbsSymbol> extends NavigatablePsiSymbolDeclaration {
  @Override
  @NotNull
  PsiElement getDeclaringElement();

  /**
   * May be empty, e.g. for a type parameter without an identifier, so callers cannot assume it
   * covers any text.
   */
  @Override
  @NotNull
  TextRange getRangeInDeclaringElement();

  /**
   * Narrowed to T, so callers get the concrete RBS symbol without a cast.
   */
  @Override
  @NotNull
  T getSymbol();

  @Override
  @NotNull
  NavigationTarget getNavigationTarget();

  /**
   * The name range of this declaration as a usage; rename and find usages treat it like any other
   * occurrence of the symbol.
   */
  default @NotNull PsiUsage getUsage() {
    return PsiUsageFactory.declarationUsage(this);
  }

  /**
   * Renaming replaces the text of the usage range; declarations that also rename their file
   * override this.
   */
  default @NotNull RenameUsage getRenameUsage() {
    return PsiUsageFactory.renamableUsage(getUsage());
  }
}
