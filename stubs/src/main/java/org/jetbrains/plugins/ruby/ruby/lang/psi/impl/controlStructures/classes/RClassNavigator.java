// Stand-in for the Ruby support's RClassNavigator: from a name element up to the class it names.
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes;

import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;

public final class RClassNavigator {
  /** The class whose name the element is; null for any other name. */
  public static @Nullable RClass getByName(@Nullable RName name) {
    return name != null && name.getParent() instanceof RClass aClass && name.equals(aClass.getNameElement()) ? aClass : null;
  }
}
