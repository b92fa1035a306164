// Stand-in for the Ruby support's RAssignmentExpression: `target = value` (locals, constants, globals, fields,
// attribute writers).
package org.jetbrains.plugins.ruby.ruby.lang.psi.expressions;

import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RAssignmentExpression extends RPsiElementBase {
  public RAssignmentExpression(@NotNull ASTNode node) {
    super(node);
  }

  /** The assigned target, left of `=`. */
  public @NotNull RPsiElement getObject() {
    List<RPsiElement> children = childrenOfType(RPsiElement.class);
    if (children.isEmpty()) throw new IllegalStateException("Assignment without a target: " + getText());
    return children.getFirst();
  }

  /** The value right of `=`; null when missing. */
  public @Nullable RPsiElement getValue() {
    List<RPsiElement> children = childrenOfType(RPsiElement.class);
    return children.size() > 1 ? children.getLast() : null;
  }
}
