// Stand-in for the IDE platform's Sdk: a language runtime a module runs with; for Ruby, the ruby executable.
package com.intellij.openapi.projectRoots;

import org.jetbrains.annotations.Nullable;

public interface Sdk {
  /** The path of the runtime's executable. */
  @Nullable String getHomePath();
}
