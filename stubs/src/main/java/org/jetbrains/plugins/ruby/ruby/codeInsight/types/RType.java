// Stand-in for the Ruby support's RType: the inferred type of a Ruby expression (see RTypeUtil).
package org.jetbrains.plugins.ruby.ruby.codeInsight.types;

import org.jetbrains.annotations.NotNull;

public interface RType {
  /** The type of expressions the stand-in cannot infer. */
  RType UNKNOWN = new RType() {
    @Override
    public @NotNull String getPresentableName() {
      return "?";
    }

    @Override
    public String toString() {
      return getPresentableName();
    }
  };

  @NotNull String getPresentableName();
}
