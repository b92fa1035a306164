// Stand-in for the Ruby plug-in's RubyTrackedCompletionProvider: a completion provider of a language whose runs
// the plug-in tracks for usage statistics; no statistics are kept here, so it only hands on to addCompletionsTracked.
package org.jetbrains.plugins.ruby.ruby.codeInsight.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.Language;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public abstract class RubyTrackedCompletionProvider extends CompletionProvider<CompletionParameters> {
  protected RubyTrackedCompletionProvider(@NotNull Language language) {
  }

  @Override
  protected final void addCompletions(@NotNull CompletionParameters parameters,
                                      @NotNull ProcessingContext context,
                                      @NotNull CompletionResultSet result) {
    addCompletionsTracked(parameters, context, result);
  }

  protected abstract void addCompletionsTracked(@NotNull CompletionParameters parameters,
                                                @NotNull ProcessingContext context,
                                                @NotNull CompletionResultSet result);
}
