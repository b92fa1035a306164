package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyTrackedCompletionProvider;

/**
 * Offers "*" after the namespace of a use clause, which imports every name in it; the names themselves come from
 * the type completion of the same position.
 */
final class RbsUseClauseWildcardCompletionProvider extends RubyTrackedCompletionProvider {

  /**
   * Shared instance. The private constructor keeps it the only one, and it holds no state.
   */
  final static RbsUseClauseWildcardCompletionProvider INSTANCE = new RbsUseClauseWildcardCompletionProvider();

  private RbsUseClauseWildcardCompletionProvider() {
    super(RbsLanguage.getInstance());
  }

  @Override
  protected void addCompletionsTracked(
    final @NotNull CompletionParameters parameters,
    final @NotNull ProcessingContext context,
    final @NotNull CompletionResultSet result
  ) {
    // Not bold, unlike keywords, and weighed in OPERATOR scope with one component. The last
    // argument is the unread type-alias flag.
    result.addElement(new RbsWeighedLookupElement(LookupElementBuilder.create("*"), RbsCompletionScope.OPERATOR, 1, false));
  }
}
