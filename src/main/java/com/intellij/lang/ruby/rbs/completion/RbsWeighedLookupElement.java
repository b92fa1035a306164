package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementDecorator;
import com.intellij.lang.ruby.rbs.model.api.RbsTypeVariableSymbol;

import org.jetbrains.annotations.NotNull;

/**
 * A lookup item with what the RBS weighers rank it by: its scope and the number of components of its name.
 */
final class RbsWeighedLookupElement extends LookupElementDecorator<LookupElement> {
  /**
   * Read by the weighers. Text, icon and insertion all come from the delegate.
   */
  private final @NotNull RbsCompletionScope myScope;
  private final int myNumberOfComponents;

  /**
   * isTypeAlias is taken as the callers pass it, but no weigher or provider reads it, so it is not kept.
   */
  RbsWeighedLookupElement(@NotNull LookupElement delegate,
                          @NotNull RbsCompletionScope scope,
                          int numberOfComponents,
                          boolean isTypeAlias) {
    super(delegate);
    myScope = scope;
    myNumberOfComponents = numberOfComponents;
  }

  /**
   * The usual keyword item, in KEYWORD scope.
   */
  static @NotNull RbsWeighedLookupElement fromKeyword(@NotNull String keyword) {
    return fromKeyword(keyword, RbsCompletionScope.KEYWORD);
  }

  /**
   * Keywords count as one name component, so "untyped" ranks like a one-segment name within its
   * scope.
   */
  static @NotNull RbsWeighedLookupElement fromKeyword(@NotNull String keyword, @NotNull RbsCompletionScope scope) {
    return new RbsWeighedLookupElement(LookupElementBuilder.create(keyword).bold(), scope, 1, false);
  }

  /**
   * A type variable is never qualified, so it always counts as one component.
   */
  static @NotNull RbsWeighedLookupElement fromTypeVariable(@NotNull RbsTypeVariableSymbol symbol) {
    LookupElement element = LookupElementBuilder.create(symbol.getName()).withIcon(symbol.getPresentation().icon());
    return new RbsWeighedLookupElement(element, RbsCompletionScope.TYPE_VARIABLE, 1, false);
  }

  @NotNull RbsCompletionScope getScope() {
    return myScope;
  }

  int getNumberOfComponents() {
    return myNumberOfComponents;
  }
}
