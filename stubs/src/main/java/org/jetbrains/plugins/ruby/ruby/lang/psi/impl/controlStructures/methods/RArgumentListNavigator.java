// Stand-in for the Ruby support's RArgumentListNavigator: from a parameter up to its parameter list.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;

public final class RArgumentListNavigator {
  /** The method or block parameter list the parameter belongs to. */
  public static @Nullable RArgumentList getByArgument(@Nullable RArgument argument) {
    return argument != null && argument.getParent() instanceof RArgumentList list ? list : null;
  }
}
