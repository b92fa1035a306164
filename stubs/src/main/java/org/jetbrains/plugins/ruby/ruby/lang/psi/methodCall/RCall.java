// Stand-in for the Ruby support's RCall: a method call, `bar`, `bar 1`, `bar(1)`, `x.y`, `Foo.new.bar(1)`, `super(x)`.
package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiUtilCore;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RCall extends RPsiElementBase implements RPossibleCall {
  private static final TokenSet DOTS = TokenSet.create(RubyTokenTypes.tDOT, RubyTokenTypes.tAMPER_DOT, RubyTokenTypes.tCOLON2);

  public RCall(@NotNull ASTNode node) {
    super(node);
  }

  /** The expression before the dot; null for a call on the implicit self. */
  public @Nullable RPsiElement getReceiver() {
    List<PsiElement> children = significantChildren();
    return children.size() > 1 && children.get(0) instanceof RPsiElement receiver && DOTS.contains(PsiUtilCore.getElementType(children.get(1)))
           ? receiver : null;
  }

  /** The method name token; null for `callable.()`. */
  public @Nullable PsiElement getPsiCommand() {
    boolean afterDot = getReceiver() == null;
    for (PsiElement child : significantChildren()) {
      IElementType type = PsiUtilCore.getElementType(child);
      if (DOTS.contains(type)) {
        afterDot = true;
      }
      else if (afterDot) {
        return child instanceof RPsiElement || type == RubyTokenTypes.tLPAREN ? null : child;
      }
    }
    return null;
  }

  @Override
  public @Nullable String getCommand() {
    PsiElement command = getPsiCommand();
    return command == null ? null : command.getText();
  }

  public boolean isSuperCall() {
    PsiElement command = getPsiCommand();
    return command != null && PsiUtilCore.getElementType(command) == RubyTokenTypes.kSUPER;
  }

  /** The arguments, with or without parentheses; hash pairs and splats are arguments of their own. */
  public @NotNull List<RPsiElement> getArguments() {
    return RubyPsiUtil.getArgumentsOf(this);
  }

  /** What a call of a known method means: an attribute call for attr_reader/attr_writer/attr_accessor on self; else null. */
  public @Nullable RubyCallType getCallType() {
    return getReceiver() == null ? RubyAttrCallTypeImpl.forName(getCommand()) : null;
  }
}
