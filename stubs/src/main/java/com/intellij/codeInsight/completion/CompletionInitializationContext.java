// Stand-in for the IDE platform's CompletionInitializationContext: what contributors may set before completion
// starts; here the dummy identifier put at the caret in the file copy.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class CompletionInitializationContext {
  public static final String DUMMY_IDENTIFIER = "IntellijIdeaRulezzz ";
  public static final String DUMMY_IDENTIFIER_TRIMMED = "IntellijIdeaRulezzz";

  private final @NotNull Editor myEditor;
  private final @NotNull PsiFile myFile;
  private final @NotNull CompletionType myCompletionType;
  private final int myCaretOffset;
  private @NotNull String myDummyIdentifier = DUMMY_IDENTIFIER;

  public CompletionInitializationContext(@NotNull Editor editor, @NotNull PsiFile file, @NotNull CompletionType completionType,
                                         int caretOffset) {
    myEditor = editor;
    myFile = file;
    myCompletionType = completionType;
    myCaretOffset = caretOffset;
  }

  public @NotNull Editor getEditor() {
    return myEditor;
  }

  public @NotNull PsiFile getFile() {
    return myFile;
  }

  public @NotNull CompletionType getCompletionType() {
    return myCompletionType;
  }

  public int getCaret() {
    return myCaretOffset;
  }

  public @NotNull String getDummyIdentifier() {
    return myDummyIdentifier;
  }

  public void setDummyIdentifier(@NotNull String dummyIdentifier) {
    myDummyIdentifier = dummyIdentifier;
  }
}
