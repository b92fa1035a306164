// Stand-in for the Ruby support's RFunctionArgumentList: method parameters written in parentheses; the parentheses
// are its siblings, not its children.
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class RFunctionArgumentList extends RArgumentList {
  public RFunctionArgumentList(@NotNull ASTNode node) {
    super(node);
  }
}
