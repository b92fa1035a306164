// Stand-in for the Ruby support's RMethodNavigator: from a parameter list up to the method that declares it.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;

public final class RMethodNavigator {
  /** The method whose parameters the list is; null for block parameters. */
  public static @Nullable RMethod getByParameters(@Nullable RArgumentList parameters) {
    return parameters != null && parameters.getParent() instanceof RMethod method && parameters.equals(method.getArgumentList()) ? method : null;
  }
}
