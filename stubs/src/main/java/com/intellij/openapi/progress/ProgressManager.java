// Stand-in for the IDE platform's ProgressManager. There are no progress indicators here; a
// computation is cancelled by interrupting its thread.
package com.intellij.openapi.progress;

public final class ProgressManager {
  /**
   * Throws {@link ProcessCanceledException} when the current thread was interrupted.
   */
  public static void checkCanceled() throws ProcessCanceledException {
    if (Thread.currentThread().isInterrupted()) throw new ProcessCanceledException();
  }
}
