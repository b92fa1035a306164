// Stand-in for the Ruby support's RYieldStatement: `yield`, `yield x, y`, `yield(x)`.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures;

import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RYieldStatement extends RPsiElementBase {
  public RYieldStatement(@NotNull ASTNode node) {
    super(node);
  }

  public @NotNull List<RPsiElement> getArguments() {
    return RubyPsiUtil.getArgumentsOf(this);
  }
}
