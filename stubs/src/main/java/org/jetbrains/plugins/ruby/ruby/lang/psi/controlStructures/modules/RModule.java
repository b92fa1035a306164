// Stand-in for the Ruby support's RModule: `module Name ... end`.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RModule extends RPsiElementBase {
  public RModule(@NotNull ASTNode node) {
    super(node);
  }

  public @Nullable RName getNameElement() {
    return childOfType(RName.class);
  }

  /** The name qualified by the classes and modules this one is written in. */
  public @NotNull FQN getFQNWithNesting() {
    return RubyPsiUtil.getFQNWithNesting(this, getNameElement());
  }
}
