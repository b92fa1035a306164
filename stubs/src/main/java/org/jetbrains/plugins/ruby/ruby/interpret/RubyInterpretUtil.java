// Stand-in for the Ruby support's RubyInterpretUtil: the value of string and symbol literals known without running
// the code.
package org.jetbrains.plugins.ruby.ruby.interpret;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;

public final class RubyInterpretUtil {
  /** `:name` gives "name", `'a'` and `"a"` give "a"; null for other elements and for interpolating strings. */
  public static @Nullable String evaluateStringOrSymbolElement(@Nullable PsiElement element) {
    IElementType type = PsiUtilCore.getElementType(element);
    if (type == RubyElementTypes.SYMBOL) {
      String text = element.getText().substring(1);
      return text.startsWith("\"") || text.startsWith("'") ? unquote(text) : text;
    }
    if (type == RubyElementTypes.STRING) {
      StringBuilder result = new StringBuilder();
      // adjacent literals concatenate
      for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (PsiUtilCore.getElementType(child) != RubyTokenTypes.tSTRING) continue;
        String value = unquote(child.getText());
        if (value == null) return null;
        result.append(value);
      }
      return result.toString();
    }
    return null;
  }

  private static @Nullable String unquote(String literal) {
    if (literal.length() < 2) return null;
    char quote = literal.charAt(0);
    if (quote != '"' && quote != '\'' || literal.charAt(literal.length() - 1) != quote) return null;
    String body = literal.substring(1, literal.length() - 1);
    if (quote == '"' && body.contains("#{")) return null;
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < body.length(); i++) {
      char c = body.charAt(i);
      if (c != '\\' || i + 1 == body.length()) {
        result.append(c);
        continue;
      }
      char next = body.charAt(++i);
      if (quote == '\'') {
        if (next != '\\' && next != '\'') result.append('\\');
        result.append(next);
      }
      else {
        // Escapes other than \n, \t, \s and \0 give the bare character here, so "\r" reads as "r",
        // unlike Ruby.
        result.append(switch (next) {
          case 'n' -> '\n';
          case 't' -> '\t';
          case 's' -> ' ';
          case '0' -> '\0';
          default -> next;
        });
      }
    }
    return result.toString();
  }
}
