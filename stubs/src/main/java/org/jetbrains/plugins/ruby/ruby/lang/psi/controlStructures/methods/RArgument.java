// Stand-in for the Ruby support's RArgument: one parameter of a method, block or lambda; its kind comes from its
// tokens (`*`, `**`, `&`, a `name:` label, a default value).
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

import static org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes.*;

public class RArgument extends RPsiElementBase {
  public RArgument(@NotNull ASTNode node) {
    super(node);
  }

  public @NotNull ArgumentInfo.Type getType() {
    PsiElement first = getFirstChild();
    IElementType type = PsiUtilCore.getElementType(first);
    if (type == tSTAR) return ArgumentInfo.Type.ARRAY;
    if (type == tDSTAR) return ArgumentInfo.Type.HASH;
    if (type == tAMPER) return ArgumentInfo.Type.BLOCK;
    if (type == tDOT3) return ArgumentInfo.Type.CAPTURE;
    if (type == tLABEL) return first.getNextSibling() == null ? ArgumentInfo.Type.KEYREQ : ArgumentInfo.Type.NAMED;
    return childOfType(TokenSet.create(tASSGN)) != null ? ArgumentInfo.Type.PREDEFINED : ArgumentInfo.Type.SIMPLE;
  }

  /** The name token (an identifier, or the `name:` label); null for an anonymous `*`, `**`, `&` or `...`. */
  public @Nullable PsiElement getIdentifier() {
    return childOfType(TokenSet.create(tIDENTIFIER, tLABEL));
  }

  public @NotNull String getName() {
    PsiElement identifier = getIdentifier();
    if (identifier == null) return "";
    String text = identifier.getText();
    return text.endsWith(":") ? text.substring(0, text.length() - 1) : text;
  }

  public @NotNull ArgumentInfo getArgumentInfo() {
    return new ArgumentInfo(getName(), getType());
  }
}
