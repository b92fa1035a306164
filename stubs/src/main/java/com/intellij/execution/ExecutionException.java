// Stand-in for the IDE platform's ExecutionException: an external process could not be run.
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

public class ExecutionException extends Exception {
  public ExecutionException(@NotNull String message, @NotNull Throwable cause) {
    super(message, cause);
  }
}
