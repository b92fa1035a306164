// Stand-in for the IDE platform's ProcessCanceledException: unwinds a cancelled computation.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
  public ProcessCanceledException() {
    super(null, null, false, false);
  }
}
