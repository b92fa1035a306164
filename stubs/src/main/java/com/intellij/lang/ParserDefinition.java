// Stand-in for the IDE platform's ParserDefinition: what a language supplies to turn text into PSI.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ParserDefinition {
  @NotNull Lexer createLexer(Project project);

  @NotNull PsiParser createParser(Project project);

  @NotNull IFileElementType getFileNodeType();

  default @NotNull TokenSet getWhitespaceTokens() {
    return TokenSet.WHITE_SPACE;
  }

  @NotNull TokenSet getCommentTokens();

  @NotNull TokenSet getStringLiteralElements();

  @NotNull PsiElement createElement(ASTNode node);

  @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider);

  /** Null means the text must be reparsed; the stand-in never reparses in place, so this is only a query. */
  default @Nullable ASTNode reparseSpace(@NotNull ASTNode originalSpaceNode, @NotNull CharSequence newWhiteSpaceSequence) {
    return null;
  }
}
