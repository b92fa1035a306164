// Stand-in for the IDE platform's DocumentImpl: the text in a StringBuilder; offsets registered by an
// insertion context follow the edits, as the platform's range markers do.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DocumentImpl implements Document {
  private final StringBuilder myText;
  private final List<int[]> myTrackedOffsets = new ArrayList<>();
  private long myModificationStamp;

  public DocumentImpl(@NotNull CharSequence text) {
    myText = new StringBuilder(text);
  }

  @Override
  public @NotNull String getText() {
    return myText.toString();
  }

  @Override
  public @NotNull CharSequence getCharsSequence() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  public int getLineCount() {
    int count = 1;
    for (int i = 0; i < myText.length(); i++) {
      if (myText.charAt(i) == '\n') count++;
    }
    return count;
  }

  @Override
  public int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < myText.length(); i++) {
      if (myText.charAt(i) == '\n') line++;
    }
    return line;
  }

  @Override
  public int getLineStartOffset(int line) {
    int offset = 0;
    for (int i = 0; i < line; i++) {
      int lineBreak = myText.indexOf("\n", offset);
      if (lineBreak < 0) throw new IndexOutOfBoundsException("No line " + line + " in a document of " + getLineCount() + " lines");
      offset = lineBreak + 1;
    }
    return offset;
  }

  @Override
  public int getLineEndOffset(int line) {
    int lineBreak = myText.indexOf("\n", getLineStartOffset(line));
    return lineBreak < 0 ? myText.length() : lineBreak;
  }

  @Override
  public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
    myText.replace(startOffset, endOffset, s.toString());
    myModificationStamp++;
    int delta = s.length() - (endOffset - startOffset);
    for (int[] tracked : myTrackedOffsets) {
      // Offsets at or after the replaced range move with the text after it; offsets inside it collapse to its start.
      if (tracked[0] >= endOffset && endOffset > startOffset || tracked[0] > endOffset) tracked[0] += delta;
      else if (tracked[0] > startOffset) tracked[0] = startOffset;
    }
  }

  @Override
  public void setText(@NotNull CharSequence text) {
    replaceString(0, myText.length(), text);
  }

  @Override
  public long getModificationStamp() {
    return myModificationStamp;
  }

  /** An offset that follows later edits; read and written through element 0. */
  public int @NotNull [] trackOffset(int offset) {
    int[] tracked = {offset};
    myTrackedOffsets.add(tracked);
    return tracked;
  }
}
