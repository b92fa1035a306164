// Stand-in for the IDE platform's TreeElement: the AST node base; offsets are computed from sibling and parent lengths.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiModificationTracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TreeElement implements ASTNode {
  CompositeElement myParent;
  TreeElement myNext;
  TreeElement myPrev;
  private final IElementType myType;

  protected TreeElement(@NotNull IElementType type) {
    myType = type;
  }

  @Override
  public @NotNull IElementType getElementType() {
    return myType;
  }

  @Override
  public @NotNull CharSequence getChars() {
    return getText();
  }

  @Override
  public int getStartOffsetInParent() {
    int offset = 0;
    for (TreeElement prev = myPrev; prev != null; prev = prev.myPrev) {
      offset += prev.getTextLength();
    }
    return offset;
  }

  @Override
  public int getStartOffset() {
    int offset = 0;
    for (TreeElement element = this; element.myParent != null; element = element.myParent) {
      offset += element.getStartOffsetInParent();
    }
    return offset;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    int start = getStartOffset();
    return new TextRange(start, start + getTextLength());
  }

  @Override
  public @Nullable CompositeElement getTreeParent() {
    return myParent;
  }

  @Override
  public @Nullable TreeElement getTreeNext() {
    return myNext;
  }

  @Override
  public @Nullable TreeElement getTreePrev() {
    return myPrev;
  }

  @Override
  public <T extends PsiElement> T getPsi(@NotNull Class<T> clazz) {
    return clazz.cast(getPsi());
  }

  /** The root of this node's tree when it is a file, else null (a detached copy). */
  public @Nullable FileElement getFileElement() {
    TreeElement element = this;
    while (element.myParent != null) element = element.myParent;
    return element instanceof FileElement file ? file : null;
  }

  /** Drops the cached lengths above a change and counts the change on the file. */
  protected void subtreeChanged() {
    CompositeElement element = this instanceof CompositeElement composite ? composite : myParent;
    CompositeElement last = null;
    for (; element != null; element = element.myParent) {
      element.myCachedLength = -1;
      last = element;
    }
    if (last instanceof FileElement file) {
      file.myModificationCount++;
      PsiModificationTracker.incrementCount();
    }
  }

  abstract void appendText(@NotNull StringBuilder builder);

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myType + ")";
  }
}
