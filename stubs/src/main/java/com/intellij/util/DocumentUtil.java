// Stand-in for the IDE platform's DocumentUtil: line queries on a document.
package com.intellij.util;

import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

public final class DocumentUtil {
  /** True when the offset is the end of its line (before the line break, or the text end). */
  public static boolean isAtLineEnd(int offset, @NotNull Document document) {
    if (offset < 0 || offset > document.getTextLength()) return false;
    return offset == document.getLineEndOffset(document.getLineNumber(offset));
  }
}
