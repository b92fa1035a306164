// Stand-in for the IDE platform's BaseIntentionAction: an intention whose text is set with setText.
package com.intellij.codeInsight.intention;

import org.jetbrains.annotations.NotNull;

public abstract class BaseIntentionAction implements IntentionAction {
  private @NotNull String myText = "";

  @Override
  public @NotNull String getText() {
    return myText;
  }

  protected void setText(@NotNull String text) {
    myText = text;
  }

  @Override
  public String toString() {
    return getText();
  }
}
