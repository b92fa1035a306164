// Stand-in for the IDE platform's ProcessOutput: what a finished external process printed and its exit code.
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

public final class ProcessOutput {
  private final String myStdout;
  private final String myStderr;
  private final int myExitCode;
  private final boolean myExitCodeSet;
  private final boolean myCancelled;

  private ProcessOutput(@NotNull String stdout, @NotNull String stderr, int exitCode, boolean exitCodeSet, boolean cancelled) {
    myStdout = stdout;
    myStderr = stderr;
    myExitCode = exitCode;
    myExitCodeSet = exitCodeSet;
    myCancelled = cancelled;
  }

  public static @NotNull ProcessOutput exited(@NotNull String stdout, @NotNull String stderr, int exitCode) {
    return new ProcessOutput(stdout, stderr, exitCode, true, false);
  }

  /** The process was stopped before it exited by itself, so it has no exit code of its own. */
  public static @NotNull ProcessOutput cancelled(@NotNull String stdout, @NotNull String stderr) {
    return new ProcessOutput(stdout, stderr, -1, false, true);
  }

  public @NotNull String getStdout() {
    return myStdout;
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
