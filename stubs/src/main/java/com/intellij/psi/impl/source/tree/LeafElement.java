// Stand-in for the IDE platform's LeafElement: an AST leaf that holds its token text.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LeafElement extends TreeElement {
  private final String myText;

  protected LeafElement(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type);
    myText = text.toString();
  }

  @Override
  public @NotNull String getText() {
    return myText;
  }

  @Override
  public int getTextLength() {
    return myText.length();
  }

  @Override
  void appendText(@NotNull StringBuilder builder) {
    builder.append(myText);
  }

  @Override
  public @Nullable ASTNode getFirstChildNode() {
    return null;
  }

  @Override
  public @Nullable ASTNode getLastChildNode() {
    return null;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type) {
    return null;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type, @Nullable ASTNode anchor) {
    return null;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull TokenSet typesSet) {
    return null;
  }

  @Override
  public @Nullable ASTNode findLeafElementAt(int offset) {
    // Null outside 0..length; the platform's leaf returns itself for any offset.
    return offset >= 0 && offset <= myText.length() ? this : null;
  }

  @Override
  public void addChild(@NotNull ASTNode child) {
    throw new UnsupportedOperationException("A leaf has no children: " + this);
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    throw new UnsupportedOperationException("A leaf has no children: " + this);
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    throw new UnsupportedOperationException("A leaf has no children: " + this);
  }

  @Override
  public void removeRange(@NotNull ASTNode firstNodeToRemove, @Nullable ASTNode firstNodeToKeep) {
    throw new UnsupportedOperationException("A leaf has no children: " + this);
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    throw new UnsupportedOperationException("A leaf has no children: " + this);
  }

  @Override
  public @NotNull ASTNode copyElement() {
    return ASTFactory.leaf(getElementType(), myText);
  }
}
