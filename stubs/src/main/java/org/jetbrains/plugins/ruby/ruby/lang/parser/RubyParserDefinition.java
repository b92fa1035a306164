// Stand-in for the Ruby support's parser definition: joins the stand-in Ruby lexer, parser, element types and
// RFile; register it for RubyLanguage.INSTANCE (StandInRuby.register does).
package org.jetbrains.plugins.ruby.ruby.lang.parser;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;

public final class RubyParserDefinition implements ParserDefinition {
  @Override
  public @NotNull Lexer createLexer(Project project) {
    return new RubyLexer();
  }

  @Override
  public @NotNull PsiParser createParser(Project project) {
    return new RubyParser();
  }

  @Override
  public @NotNull IFileElementType getFileNodeType() {
    return RubyElementTypes.FILE;
  }

  @Override
  public @NotNull TokenSet getCommentTokens() {
    return RubyTokenTypes.COMMENTS;
  }

  @Override
  public @NotNull TokenSet getStringLiteralElements() {
    return RubyTokenTypes.STRINGS;
  }

  @Override
  public @NotNull PsiElement createElement(ASTNode node) {
    return node.getElementType() instanceof RubyElementType type ? type.createPsi(node) : new ASTWrapperPsiElement(node);
  }

  @Override
  public @NotNull PsiFile createFile(@NotNull FileViewProvider viewProvider) {
    return new RFile(viewProvider);
  }
}
