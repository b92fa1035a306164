// Stand-in for the IDE platform's CompletionParameters: the position (the leaf at the caret in a copy of the file
// with the dummy identifier inserted at the caret), the caret offset and the editor of the original file.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The platform's parameters also give the original file and invocation count.
 */
public final class CompletionParameters {
  private final @NotNull PsiElement myPosition;
  private final @NotNull CompletionType myCompletionType;
  private final int myOffset;
  private final @NotNull Editor myEditor;

  public CompletionParameters(@NotNull PsiElement position, @NotNull CompletionType completionType, int offset,
                              @NotNull Editor editor) {
    myPosition = position;
    myCompletionType = completionType;
    myOffset = offset;
    myEditor = editor;
  }

  /** The leaf at the caret in the file copy that holds the dummy identifier. */
  public @NotNull PsiElement getPosition() {
    return myPosition;
  }

  /** The caret offset in the original file. */
  public int getOffset() {
    return myOffset;
  }

  public @NotNull CompletionType getCompletionType() {
    return myCompletionType;
  }

  /** The editor of the original file, caret at the offset. */
  public @NotNull Editor getEditor() {
    return myEditor;
  }
}
