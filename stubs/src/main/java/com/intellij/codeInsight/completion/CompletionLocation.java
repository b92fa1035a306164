// Stand-in for the IDE platform's CompletionLocation: what weighers see of the completion run.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

public class CompletionLocation {
  private final @NotNull CompletionParameters myParameters;

  public CompletionLocation(@NotNull CompletionParameters parameters) {
    myParameters = parameters;
  }

  public @NotNull CompletionParameters getCompletionParameters() {
    return myParameters;
  }
}
