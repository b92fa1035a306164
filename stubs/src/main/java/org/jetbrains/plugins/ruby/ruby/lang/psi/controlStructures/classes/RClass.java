// Stand-in for the Ruby support's RClass: `class Name < Superclass ... end`.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RClass extends RPsiElementBase {
  public RClass(@NotNull ASTNode node) {
    super(node);
  }

  public @Nullable RName getNameElement() {
    return childOfType(RName.class);
  }

  /** The name qualified by the classes and modules this one is written in. */
  public @NotNull FQN getFQNWithNesting() {
    return RubyPsiUtil.getFQNWithNesting(this, getNameElement());
  }

  /** The expression after `<`, or null. */
  public @Nullable RPsiElement getSuperClass() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (PsiUtilCore.getElementType(child) == RubyTokenTypes.tLT) {
        PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(child);
        return next instanceof RPsiElement element && !(next instanceof RCompoundStatement) ? element : null;
      }
    }
    return null;
  }
}
