// Stand-in for the Ruby support's PSI base class: wraps one composite node of the stand-in Ruby parser; also the
// PSI of the nodes that need no class of their own (literals, local variables, control structures...).
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;

public class RPsiElementBase extends ASTWrapperPsiElement implements RPsiElement {
  public RPsiElementBase(@NotNull ASTNode node) {
    super(node);
  }

  protected <T extends PsiElement> @Nullable T childOfType(@NotNull Class<T> aClass) {
    return PsiTreeUtil.getChildOfType(this, aClass);
  }

  protected <T extends PsiElement> @NotNull List<T> childrenOfType(@NotNull Class<T> aClass) {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, aClass);
  }

  /** The first direct child leaf or node whose type is in the set. */
  protected @Nullable PsiElement childOfType(@NotNull TokenSet types) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (types.contains(PsiUtilCore.getElementType(child))) return child;
    }
    return null;
  }

  /** The direct children that are neither whitespace nor comments, leaves included. */
  protected @NotNull List<PsiElement> significantChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof PsiWhiteSpace) && !(child instanceof PsiComment)) result.add(child);
    }
    return result;
  }
}
