// Stand-in for the IDE platform's EditorHighlighter: hands out iterators over the editor's tokens.
package com.intellij.openapi.editor.highlighter;

import org.jetbrains.annotations.NotNull;

public interface EditorHighlighter {
  /** An iterator at the token that contains the offset (the last token for an offset at the text end). */
  @NotNull HighlighterIterator createIterator(int startOffset);
}
