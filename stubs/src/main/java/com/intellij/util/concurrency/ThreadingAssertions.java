// Stand-in for the IDE platform's ThreadingAssertions. The stand-in host has no read/write lock:
// PSI is only changed by the thread that runs a job, so read access always holds.
package com.intellij.util.concurrency;

public final class ThreadingAssertions {
  /**
   * Checks nothing here; the platform reports a missing read lock.
   */
  public static void softAssertReadAccess() {
  }
}
