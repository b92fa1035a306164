// Stand-in for the IDE platform's PsiParser: a language parser that drives a PsiBuilder and returns its tree.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public interface PsiParser {
  @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder);
}
