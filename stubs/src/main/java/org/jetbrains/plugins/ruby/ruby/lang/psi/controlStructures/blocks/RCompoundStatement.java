// Stand-in for the Ruby support's RCompoundStatement: a list of statements (file top level, class, module and method
// bodies, block bodies).
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks;

import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RCompoundStatement extends RPsiElementBase {
  public RCompoundStatement(@NotNull ASTNode node) {
    super(node);
  }

  public @NotNull List<RPsiElement> getStatements() {
    return childrenOfType(RPsiElement.class);
  }
}
