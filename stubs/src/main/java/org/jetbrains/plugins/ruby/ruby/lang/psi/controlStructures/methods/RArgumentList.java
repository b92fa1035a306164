// Stand-in for the Ruby support's RArgumentList: the parameters of a method (written without parentheses) or of a
// block (between the pipes).
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RArgumentList extends RPsiElementBase {
  public RArgumentList(@NotNull ASTNode node) {
    super(node);
  }

  public @NotNull List<RArgument> getArguments() {
    return childrenOfType(RArgument.class);
  }

  public @NotNull List<ArgumentInfo> getArgumentInfos() {
    return getArguments().stream().map(RArgument::getArgumentInfo).toList();
  }
}
