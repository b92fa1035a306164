// Stand-in for the IDE platform's CompletionProvider: adds lookup items for a position that its pattern accepted.
package com.intellij.codeInsight.completion;

import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public abstract class CompletionProvider<V extends CompletionParameters> {
  protected abstract void addCompletions(@NotNull V parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result);

  public final void addCompletionVariants(@NotNull V parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    addCompletions(parameters, context, result);
  }
}
