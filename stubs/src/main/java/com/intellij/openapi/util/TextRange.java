// Stand-in for the IDE platform's TextRange: an immutable [start, end) range of text offsets.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

public class TextRange {
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);

  private final int myStartOffset;
  private final int myEndOffset;

  public TextRange(int startOffset, int endOffset) {
    if (startOffset > endOffset || startOffset < 0) {
      throw new IllegalArgumentException("Invalid range: (" + startOffset + "," + endOffset + ")");
    }
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  public static @NotNull TextRange from(int offset, int length) {
    return new TextRange(offset, offset + length);
  }

  public static @NotNull TextRange allOf(@NotNull String s) {
    return new TextRange(0, s.length());
  }

  public final int getStartOffset() {
    return myStartOffset;
  }

  public final int getEndOffset() {
    return myEndOffset;
  }

  public boolean isEmpty() {
    return myStartOffset >= myEndOffset;
  }

  public @NotNull TextRange shiftRight(int delta) {
    return delta == 0 ? this : new TextRange(myStartOffset + delta, myEndOffset + delta);
  }

  public @NotNull TextRange shiftLeft(int delta) {
    return shiftRight(-delta);
  }

  /** Moves the end offset only: grown(-1) drops the last character. */
  public @NotNull TextRange grown(int lengthDelta) {
    return lengthDelta == 0 ? this : new TextRange(myStartOffset, myEndOffset + lengthDelta);
  }

  public @NotNull String substring(@NotNull String str) {
    return str.substring(myStartOffset, myEndOffset);
  }

  public boolean contains(@NotNull TextRange range) {
    return myStartOffset <= range.myStartOffset && range.myEndOffset <= myEndOffset;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextRange range && range.myStartOffset == myStartOffset && range.myEndOffset == myEndOffset;
  }

  @Override
  public int hashCode() {
    return myStartOffset * 31 + myEndOffset;
  }

  @Override
  public String toString() {
    return "(" + myStartOffset + "," + myEndOffset + ")";
  }
}
