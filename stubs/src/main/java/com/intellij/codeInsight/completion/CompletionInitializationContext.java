// Stand-in for the IDE platform's CompletionInitializationContext: what contributors may set before completion
// starts; here the dummy identifier put at the caret in the file copy.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

/**
 * The platform's context also gives the file, editor and offset map.
 */
public class CompletionInitializationContext {
  public static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";

  private @NotNull String myDummyIdentifier = DUMMY_IDENTIFIER;

  public @NotNull String getDummyIdentifier() {
    return myDummyIdentifier;
  }

  public void setDummyIdentifier(@NotNull String dummyIdentifier) {
    myDummyIdentifier = dummyIdentifier;
  }
}
