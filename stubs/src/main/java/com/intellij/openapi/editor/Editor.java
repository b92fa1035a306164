// Stand-in for the IDE platform's Editor: a document with a caret, opened in a project; no UI.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Editor {
  @NotNull Document getDocument();

  @Nullable Project getProject();

  @NotNull CaretModel getCaretModel();

  /** Lexer tokens over the document, as the editor colours them. */
  @NotNull EditorHighlighter getHighlighter();
}
