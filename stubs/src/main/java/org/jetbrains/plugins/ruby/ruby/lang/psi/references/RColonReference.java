// Stand-in for the Ruby support's RColonReference: `Qualifier::Constant` (left-nested for `A::B::C`) and top-level
// `::Constant`.
package org.jetbrains.plugins.ruby.ruby.lang.psi.references;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

public class RColonReference extends RPsiElementBase {
  public RColonReference(@NotNull ASTNode node) {
    super(node);
  }

  /** The expression left of `::`; null for `::Constant`. */
  public @Nullable RPsiElement getQualifier() {
    List<PsiElement> children = significantChildren();
    return !children.isEmpty() && children.getFirst() instanceof RPsiElement qualifier ? qualifier : null;
  }

  /** The constant right of `::`. */
  public @Nullable RConstant getConstant() {
    List<RConstant> constants = childrenOfType(RConstant.class);
    return constants.isEmpty() ? null : constants.getLast();
  }

  /** Every part from the left, `[A, B, C]` for `A::B::C`; the leftmost may be any expression. */
  public @NotNull List<RPsiElement> getConstantList() {
    List<RPsiElement> result = new ArrayList<>();
    RPsiElement qualifier = getQualifier();
    if (qualifier instanceof RColonReference reference) result.addAll(reference.getConstantList());
    else if (qualifier != null) result.add(qualifier);
    RConstant constant = getConstant();
    if (constant != null && constant != qualifier) result.add(constant);
    return result;
  }

  /** The path with the leftmost constant qualified by its nesting; INVALID when the left is no constant. */
  public @NotNull FQN getFQNWithNesting() {
    RConstant constant = getConstant();
    RPsiElement qualifier = getQualifier();
    if (constant == null || constant == qualifier) return FQN.INVALID;
    if (qualifier == null) return FQN.of(constant.getName());
    FQN left;
    if (qualifier instanceof RConstant c) left = c.getFQNWithNesting();
    else if (qualifier instanceof RColonReference reference) left = reference.getFQNWithNesting();
    else return FQN.INVALID;
    return left == FQN.INVALID ? FQN.INVALID : left.append(constant.getName());
  }
}
