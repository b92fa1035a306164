// Stand-in for the IDE platform's ASTFactory: creates detached leaf and composite nodes.
package com.intellij.lang;

import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public final class ASTFactory {
  /**
   * Unlike the platform, this stub asks no language-specific ASTFactory and ignores
   * ILeafElementType; every leaf is made here.
   */
  public static @NotNull LeafElement leaf(@NotNull IElementType type, @NotNull CharSequence text) {
    if (type == TokenType.WHITE_SPACE) return new PsiWhiteSpaceImpl(text);
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(type.getLanguage());
    if (definition != null && definition.getCommentTokens().contains(type)) return new PsiCommentImpl(type, text);
    return new LeafPsiElement(type, text);
  }
}
