// Stand-in for the Ruby support's RModuleNavigator: from a name element up to the module it names.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modules;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;

public final class RModuleNavigator {
  /** The module whose name the element is; null for any other name. */
  public static @Nullable RModule getByName(@Nullable RName name) {
    return name != null && name.getParent() instanceof RModule module && name.equals(module.getNameElement()) ? module : null;
  }
}
