// Stand-in for the IDE platform's ProcessOutput: what a finished external process printed to stderr and its exit code.
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

public final class ProcessOutput {
  private final String myStderr;
  private final int myExitCode;
  private final boolean myExitCodeSet;
  private final boolean myCancelled;

  private ProcessOutput(@NotNull String stderr, int exitCode, boolean exitCodeSet, boolean cancelled) {
    myStderr = stderr;
    myExitCode = exitCode;
    myExitCodeSet = exitCodeSet;
    myCancelled = cancelled;
  }

  public static @NotNull ProcessOutput exited(@NotNull String stderr, int exitCode) {
    return new ProcessOutput(stderr, exitCode, true, false);
  }

  /** The process was stopped before it exited by itself, so it has no exit code of its own. */
  public static @NotNull ProcessOutput cancelled(@NotNull String stderr) {
    return new ProcessOutput(stderr, -1, false, true);
  }

  public @NotNull String getStderr() {
    return myStderr;
  }

  public int getExitCode() {
    return myExitCode;
  }

  public boolean isExitCodeSet() {
    return myExitCodeSet;
  }

  public boolean isCancelled() {
    return myCancelled;
  }
}
