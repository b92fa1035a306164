// Stand-in for the IDE platform's HighlighterIterator: walks the editor's tokens forwards or backwards.
package com.intellij.openapi.editor.highlighter;

import com.intellij.psi.tree.IElementType;

public interface HighlighterIterator {
  IElementType getTokenType();

  int getStart();

  void retreat();

  /** True once the iterator moved past the last token or before the first one. */
  boolean atEnd();
}
