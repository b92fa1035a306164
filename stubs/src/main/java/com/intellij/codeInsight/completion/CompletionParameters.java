// Stand-in for the IDE platform's CompletionParameters: the position (the leaf at the caret in a copy of the file
// with the dummy identifier inserted at the caret) and the original file, caret offset and editor.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompletionParameters {
  private final @NotNull PsiElement myPosition;
  private final @NotNull PsiFile myOriginalFile;
  private final @NotNull CompletionType myCompletionType;
  private final int myOffset;
  private final int myInvocationCount;
  private final @NotNull Editor myEditor;

  public CompletionParameters(@NotNull PsiElement position, @NotNull PsiFile originalFile, @NotNull CompletionType completionType,
                              int offset, int invocationCount, @NotNull Editor editor) {
    myPosition = position;
    myOriginalFile = originalFile;
    myCompletionType = completionType;
    myOffset = offset;
    myInvocationCount = invocationCount;
    myEditor = editor;
  }

  /** The leaf at the caret in the file copy that holds the dummy identifier. */
  public @NotNull PsiElement getPosition() {
    return myPosition;
  }

  /** The leaf of the original file at the position's start, if any. */
  public @Nullable PsiElement getOriginalPosition() {
    return myOriginalFile.findElementAt(myPosition.getTextRange().getStartOffset());
  }

  public @NotNull PsiFile getOriginalFile() {
    return myOriginalFile;
  }

  /** The caret offset in the original file. */
  public int getOffset() {
    return myOffset;
  }

  public @NotNull CompletionType getCompletionType() {
    return myCompletionType;
  }

  /** 0 for the auto-popup, 1 for the first explicit call, more for repeated calls. */
  public int getInvocationCount() {
    return myInvocationCount;
  }

  public boolean isAutoPopup() {
    return myInvocationCount == 0;
  }

  /** The editor of the original file, caret at the offset. */
  public @NotNull Editor getEditor() {
    return myEditor;
  }
}
