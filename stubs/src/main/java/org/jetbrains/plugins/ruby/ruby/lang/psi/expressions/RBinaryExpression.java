// Stand-in for the Ruby support's RBinaryExpression: `left op right`, the operator being a method of left's type.
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RBinaryExpression extends RPsiElementBase {
  public RBinaryExpression(@NotNull ASTNode node) {
    super(node);
  }

  public @NotNull RPsiElement getLeftOperand() {
    List<RPsiElement> children = childrenOfType(RPsiElement.class);
    if (children.isEmpty()) throw new IllegalStateException("Binary expression without operands: " + getText());
    return children.getFirst();
  }

  /** The operator token. */
  public @NotNull PsiElement getOperation() {
    for (PsiElement child : significantChildren()) {
      if (!(child instanceof RPsiElement)) return child;
    }
    throw new IllegalStateException("Binary expression without operator: " + getText());
  }
}
