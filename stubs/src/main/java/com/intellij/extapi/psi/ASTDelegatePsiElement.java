// Stand-in for the IDE platform's ASTDelegatePsiElement: the shared base of AST-wrapping and stub-based PSI,
// with the child lookups their generated and hand-written subclasses call.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ASTDelegatePsiElement implements PsiElement {
  /** The PSI of the first direct child node of the type. */
  @SuppressWarnings("unchecked")
  protected <T extends PsiElement> @Nullable T findChildByType(@NotNull IElementType type) {
    ASTNode child = getNode().findChildByType(type);
    return child == null ? null : (T)child.getPsi();
  }

  @SuppressWarnings("unchecked")
  protected <T extends PsiElement> @Nullable T findChildByType(@NotNull TokenSet types) {
    ASTNode child = getNode().findChildByType(types);
    return child == null ? null : (T)child.getPsi();
  }

  protected <T extends PsiElement> @NotNull T findNotNullChildByType(@NotNull TokenSet types) {
    return notNullChild(findChildByType(types));
  }

  /** Generated accessors declare some children non-null; an incomplete tree fails here. */
  protected <T> @NotNull T notNullChild(@Nullable T child) {
    if (child == null) throw new IllegalStateException("Missing required child in " + this + ": " + getText());
    return child;
  }
}
