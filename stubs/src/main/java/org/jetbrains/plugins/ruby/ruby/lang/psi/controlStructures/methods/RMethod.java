// Stand-in for the Ruby support's RMethod: `def name(params) ... end`, `def self.name ...` included.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RMethod extends RPsiElementBase {
  public RMethod(@NotNull ASTNode node) {
    super(node);
  }

  /** The name node (`bar`, `name=`, `[]`, `==`); null when the parser found none. */
  public @Nullable PsiElement getMethodName() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (PsiUtilCore.getElementType(child) == RubyElementTypes.METHOD_NAME) return child;
    }
    return null;
  }

  public @Nullable String getName() {
    PsiElement name = getMethodName();
    return name == null ? null : name.getText();
  }

  /** The parameters; an RFunctionArgumentList when written in parentheses, null when there are none and no parentheses. */
  public @Nullable RArgumentList getArgumentList() {
    return childOfType(RArgumentList.class);
  }

  public @NotNull List<ArgumentInfo> getArgumentInfos() {
    RArgumentList list = getArgumentList();
    return list == null ? List.of() : list.getArgumentInfos();
  }

  /** True for `def self.name` (and `def Const.name`): a method of the singleton, not of instances. */
  public boolean isSingletonMethod() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (PsiUtilCore.getElementType(child) == RubyTokenTypes.tDOT) return true;
      if (child == getMethodName()) return false;
    }
    return false;
  }
}
