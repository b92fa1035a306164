// Stand-in for the Ruby support's RField: an instance variable `@name` or a class variable `@@name`.
package org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBase;

public class RField extends RPsiElementBase {
  public RField(@NotNull ASTNode node) {
    super(node);
  }

  /** `@` or `@@`. */
  public @NotNull String getPrefix() {
    return getText().startsWith("@@") ? "@@" : "@";
  }

  /** The name without its prefix. */
  public @NotNull String getName() {
    return getText().substring(getPrefix().length());
  }
}
