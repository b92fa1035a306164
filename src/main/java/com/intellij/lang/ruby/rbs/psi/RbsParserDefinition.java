/*
 * Wires the RBS lexer, parser, element factory, token sets and file class into the platform, and
 * decides when an edited whitespace run can be swapped in place. The platform calls these
 * factories to build the tree. reparseSpace returns a fresh whitespace leaf only when
 * canReparseSpace agrees, and otherwise returns null, leaving the change to a normal reparse.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.psi.RbsBnfParser;
import com.intellij.ruby.rbs.frontback.psi.RbsLexerAdapter;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypes;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsParserDefinition implements ParserDefinition {

  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new RbsLexerAdapter();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new RbsBnfParser();
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return RbsElementTypes.RBS_FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return RbsTokenSets.RBS_COMMENTS;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return RbsTokenSets.RBS_LITERALS;
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    return RbsElementFactory.createElement(node);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new RbsPsiFile(viewProvider);
  }

  @Override
  public @Nullable ASTNode reparseSpace(@NotNull ASTNode originalSpaceNode, @NotNull CharSequence newWhiteSpaceSequence) {
    return canReparseSpace(originalSpaceNode, newWhiteSpaceSequence)
           ? ASTFactory.leaf(TokenType.WHITE_SPACE, newWhiteSpaceSequence)
           : null;
  }

  /**
   * Accepts the replacement only if it keeps the line-break shape of the original run, with a
   * stricter count check right after a line comment.
   */
  private static boolean canReparseSpace(@NotNull ASTNode originalSpaceNode,
                                         @NotNull CharSequence newWhiteSpaceSequence) {
    // An empty replacement would remove the whitespace entirely and join the neighbouring tokens,
    // so it is always refused.
    if (newWhiteSpaceSequence.isEmpty()) {
      return false;
    }
    CharSequence originalText = originalSpaceNode.getChars();
    // prevLeaf is null at the start of the file; getElementType then yields null and the
    // line-comment branch is skipped.
    IElementType prevLeafType = PsiUtilCore.getElementType(TreeUtil.prevLeaf(originalSpaceNode));
    if (prevLeafType == RbsElementTypesGenerated.RBS_LINE_COMMENT) {
      // after a line comment, the number of line breaks must stay the same unless both are multi-line
      int oldNewLines = StringUtil.countNewLines(originalText);
      int newNewLines = StringUtil.countNewLines(newWhiteSpaceSequence);
      // Old "\n" to new "\n" passes and old "\n" to new " " fails; old "\n\n\n" to new "\n\n"
      // passes because both have more than one break, while "\n" to "\n\n" fails.
      return oldNewLines == newNewLines || oldNewLines > 1 && newNewLines > 1;
    }
    boolean hadNewLines = StringUtil.containsLineBreak(originalText);
    boolean hasNewLines = StringUtil.containsLineBreak(newWhiteSpaceSequence);
    // Elsewhere only the presence of a break matters: two spaces to one passes, a space to a line
    // break fails, and one break to three passes.
    return hadNewLines == hasNewLines;
  }
}
