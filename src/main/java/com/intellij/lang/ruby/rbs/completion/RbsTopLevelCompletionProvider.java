/*
 * Supplies the keyword "use" as a completion item through one shared provider instance, whose
 * single method adds that item on every call.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyTrackedCompletionProvider;

/**
 * Offers "use", the one statement that only the top level of a file may hold.
 */
final class RbsTopLevelCompletionProvider extends RubyTrackedCompletionProvider {

  /**
   * The sole instance, since the constructor is private; callers reach the provider through this
   * field.
   */
  final static RbsTopLevelCompletionProvider INSTANCE = new RbsTopLevelCompletionProvider();

  private RbsTopLevelCompletionProvider() {
    super(RbsLanguage.getInstance());
  }

  @Override
  protected void addCompletionsTracked(
    final @NotNull CompletionParameters parameters,
    final @NotNull ProcessingContext context,
    final @NotNull CompletionResultSet result
  ) {
    // The parameters are not consulted, so the item appears wherever this provider runs;
    // fromKeyword gives it the KEYWORD scope and one name component.
    result.addElement(RbsWeighedLookupElement.fromKeyword("use"));
  }
}
