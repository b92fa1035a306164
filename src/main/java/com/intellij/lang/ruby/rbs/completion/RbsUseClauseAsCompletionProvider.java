/*
 * Supplies the keyword "as" as a completion item from one shared instance; each call to its single
 * method adds that one item.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyTrackedCompletionProvider;

/**
 * Offers "as" after the name a use clause imports, to give it another name.
 */
final class RbsUseClauseAsCompletionProvider extends RubyTrackedCompletionProvider {

  /**
   * The sole instance, as the constructor is private.
   */
  final static RbsUseClauseAsCompletionProvider INSTANCE = new RbsUseClauseAsCompletionProvider();

  private RbsUseClauseAsCompletionProvider() {
    super(RbsLanguage.getInstance());
  }

  @Override
  protected void addCompletionsTracked(
    final @NotNull CompletionParameters parameters,
    final @NotNull ProcessingContext context,
    final @NotNull CompletionResultSet result
  ) {
    // No check of the caret position is made here, so "as" is offered wherever the provider is
    // invoked; fromKeyword gives it the KEYWORD scope and one name component.
    result.addElement(RbsWeighedLookupElement.fromKeyword("as"));
  }
}
