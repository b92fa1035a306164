// Stand-in for the IDE platform's DumbModeAccessType. Indexes here are built before any job runs,
// so there is no dumb mode and the computation simply runs.
package com.intellij.util.indexing;

import com.intellij.openapi.util.ThrowableComputable;

import org.jetbrains.annotations.NotNull;

public enum DumbModeAccessType {
  RELIABLE_DATA_ONLY;

  public void ignoreDumbMode(@NotNull Runnable runnable) {
    runnable.run();
  }

  public <T, E extends Throwable> T ignoreDumbMode(@NotNull ThrowableComputable<T, E> computable) throws E {
    return computable.compute();
  }
}
