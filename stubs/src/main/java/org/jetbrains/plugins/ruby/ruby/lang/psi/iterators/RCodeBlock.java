// Stand-in for the Ruby support's code block: `{ |x| ... }` or `do |x| ... end` after a call.
package org.jetbrains.plugins.ruby.ruby.lang.psi.iterators;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RCodeBlock extends RPsiElementBase {
  public RCodeBlock(@NotNull ASTNode node) {
    super(node);
  }

  /** The parameters between the pipes (the pipes are its siblings); null when the block has none. */
  public @Nullable RArgumentList getBlockArguments() {
    return childOfType(RArgumentList.class);
  }
}
