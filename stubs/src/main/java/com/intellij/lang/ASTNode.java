// Stand-in for the IDE platform's ASTNode: a node of the syntax tree; text and offsets are derived from its leaves.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ASTNode {
  @NotNull IElementType getElementType();

  @NotNull String getText();

  @NotNull CharSequence getChars();

  int getStartOffset();

  int getStartOffsetInParent();

  int getTextLength();

  @NotNull TextRange getTextRange();

  @Nullable ASTNode getTreeParent();

  @Nullable ASTNode getFirstChildNode();

  @Nullable ASTNode getLastChildNode();

  @Nullable ASTNode getTreeNext();

  @Nullable ASTNode getTreePrev();

  @Nullable ASTNode findChildByType(@NotNull IElementType type);

  @Nullable ASTNode findChildByType(@NotNull IElementType type, @Nullable ASTNode anchor);

  @Nullable ASTNode findChildByType(@NotNull TokenSet typesSet);

  @Nullable ASTNode findLeafElementAt(int offset);

  void addChild(@NotNull ASTNode child);

  void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore);

  void removeChild(@NotNull ASTNode child);

  void removeRange(@NotNull ASTNode firstNodeToRemove, @Nullable ASTNode firstNodeToKeep);

  void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild);

  /** A deep copy, detached from any tree. */
  @NotNull ASTNode copyElement();

  PsiElement getPsi();

  <T extends PsiElement> T getPsi(@NotNull Class<T> clazz);
}
