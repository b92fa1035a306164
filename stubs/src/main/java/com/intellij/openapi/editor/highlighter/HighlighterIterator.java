// Stand-in for the IDE platform's HighlighterIterator: walks the editor's tokens forwards or backwards.
package com.intellij.openapi.editor.highlighter;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public interface HighlighterIterator {
  IElementType getTokenType();

  int getStart();

  int getEnd();

  void advance();

  void retreat();

  /** True once the iterator moved past the last token or before the first one. */
  boolean atEnd();

  @NotNull Document getDocument();
}
