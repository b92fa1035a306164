/*
 * Offers each RBS declaration keyword as a completion item, wrapped by
 * RbsWeighedLookupElement.fromKeyword so the RBS weighers can rank it. The items are the same for
 * every caret position this provider is asked about.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.ruby.rbs.frontback.util.RbsKeywords;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyTrackedCompletionProvider;

final class RbsDeclarationCompletionProvider extends RubyTrackedCompletionProvider {

  /**
   * One shared instance; the private constructor ties it to the RBS language.
   */
  final static RbsDeclarationCompletionProvider INSTANCE = new RbsDeclarationCompletionProvider();

  private RbsDeclarationCompletionProvider() {
    super(RbsLanguage.getInstance());
  }

  @Override
  protected void addCompletionsTracked(
    final @NotNull CompletionParameters parameters,
    final @NotNull ProcessingContext context,
    final @NotNull CompletionResultSet result
  ) {
    for (final var keyword : RbsKeywords.DECLARATIONS) {
      result.addElement(RbsWeighedLookupElement.fromKeyword(keyword));
    }
  }
}
