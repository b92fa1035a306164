// Stand-in for the IDE platform's Document: the editable text of a file, with line lookup. Edits reach the
// file's PSI when PsiDocumentManager commits the document.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public interface Document {
  @NotNull String getText();

  @NotNull CharSequence getCharsSequence();

  int getTextLength();

  int getLineCount();

  int getLineNumber(int offset);

  int getLineStartOffset(int line);

  /** The offset before the line's line break (or the text end on the last line). */
  int getLineEndOffset(int line);

  void replaceString(int startOffset, int endOffset, @NotNull CharSequence s);

  void setText(@NotNull CharSequence text);

  /** Grows with every edit. */
  long getModificationStamp();
}
