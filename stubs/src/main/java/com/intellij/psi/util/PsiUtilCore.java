// Stand-in for the IDE platform's PsiUtilCore: null-tolerant helpers for element types, files and offsets.
package com.intellij.psi.util;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiUtilCore {
  @Contract("null -> null")
  public static @Nullable IElementType getElementType(@Nullable ASTNode node) {
    return node == null ? null : node.getElementType();
  }

  /** A stub-backed element answers without loading its tree. */
  @Contract("null -> null")
  public static @Nullable IElementType getElementType(@Nullable PsiElement element) {
    if (element == null) return null;
    if (element instanceof StubBasedPsiElementBase<?> stubBased) return stubBased.getIElementType();
    ASTNode node = element.getNode();
    return node == null ? null : node.getElementType();
  }

  public static @Nullable VirtualFile getVirtualFile(@Nullable PsiElement element) {
    if (element == null) return null;
    PsiFile file = element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }

  /** The leaf at the offset, or the file itself when there is none. */
  public static @NotNull PsiElement getElementAtOffset(@NotNull PsiFile file, int offset) {
    PsiElement element = file.findElementAt(offset);
    return element != null ? element : file;
  }
}
