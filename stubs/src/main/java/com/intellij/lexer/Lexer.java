// Stand-in for the IDE platform's Lexer: the token stream a language supplies to PsiBuilder.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Lexer {
  public abstract void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState);

  public void start(@NotNull CharSequence buffer) {
    start(buffer, 0, buffer.length(), 0);
  }

  public abstract int getState();

  /** Null once the end of the buffer is reached. */
  public abstract @Nullable IElementType getTokenType();

  public abstract int getTokenStart();

  public abstract int getTokenEnd();

  public abstract void advance();

  public abstract @NotNull CharSequence getBufferSequence();

  public abstract int getBufferEnd();
}
