// Stand-in for the IDE platform's FileElement: the root node of a file's AST; its PSI is the file.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class FileElement extends CompositeElement {
  int myModificationCount;

  public FileElement(@NotNull IElementType type) {
    super(type);
  }

  /** Counts the edits made to this tree since it was built. */
  public int getModificationCount() {
    return myModificationCount;
  }

  @Override
  protected @NotNull CompositeElement createCopy() {
    return new FileElement(getElementType());
  }
}
