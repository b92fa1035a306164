// Stand-in for the Ruby support's RConstant: a constant reference or assignment target, `Foo`, the `LIMIT` of
// `Foo::LIMIT`.
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference;

public class RConstant extends RPsiElementBase {
  public RConstant(@NotNull ASTNode node) {
    super(node);
  }

  public @NotNull String getName() {
    return getText();
  }

  /**
   * The name qualified by what it is written in: after `::` by the path on the left (`Foo::LIMIT`), otherwise by the
   * classes and modules around it (`LIMIT` inside `class Foo` is `Foo::LIMIT`).
   */
  public @NotNull FQN getFQNWithNesting() {
    if (getParent() instanceof RColonReference reference && reference.getConstant() == this) {
      return reference.getFQNWithNesting();
    }
    FQN nesting = RubyPsiUtil.getNestingFQN(this);
    return nesting == null ? FQN.of(getName()) : nesting.append(getName());
  }
}
