// Stand-in for the IDE platform's PsiBuilder: the marker-based tree builder a PsiParser drives.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiBuilder {
  /** The current token, skipping whitespace and comments; null at the end. */
  @Nullable IElementType getTokenType();

  @Nullable String getTokenText();

  void advanceLexer();

  boolean eof();

  @Nullable IElementType lookAhead(int steps);

  @Nullable IElementType rawLookup(int steps);

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  @NotNull CharSequence getOriginalText();

  @NotNull Marker mark();

  void error(@NotNull String messageText);

  @NotNull ASTNode getTreeBuilt();

  interface Marker {
    @NotNull Marker precede();

    void drop();

    void done(@NotNull IElementType type);

    void error(@NotNull String message);
  }
}
