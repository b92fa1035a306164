// Stand-in for the IDE platform's CompletionLocation: what weighers see of the completion run.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class CompletionLocation {
  private final @NotNull CompletionParameters myParameters;

  public CompletionLocation(@NotNull CompletionParameters parameters) {
    myParameters = parameters;
  }

  public @NotNull CompletionParameters getCompletionParameters() {
    return myParameters;
  }

  public @NotNull CompletionType getCompletionType() {
    return myParameters.getCompletionType();
  }

  public @NotNull Project getProject() {
    return myParameters.getPosition().getProject();
  }
}
