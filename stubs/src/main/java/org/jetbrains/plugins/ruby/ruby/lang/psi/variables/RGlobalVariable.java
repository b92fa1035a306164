// Stand-in for the Ruby support's RGlobalVariable: `$name`.
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RGlobalVariable extends RPsiElementBase {
  public RGlobalVariable(@NotNull ASTNode node) {
    super(node);
  }

  /** The name with its `$`. */
  public @NotNull String getName() {
    return getText();
  }
}
