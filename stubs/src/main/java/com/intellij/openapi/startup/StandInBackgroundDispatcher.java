// Stand-in for the IDE platform's background coroutine threads: project services' coroutines and project
// activities run here (on Dispatchers.IO threads, as they may block on external processes), and the dispatcher
// counts the work it was given so the host can wait until the project's background work has settled.
package com.intellij.openapi.startup;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public final class StandInBackgroundDispatcher extends CoroutineDispatcher {
  public static final StandInBackgroundDispatcher INSTANCE = new StandInBackgroundDispatcher();

  private int myPending;

  private StandInBackgroundDispatcher() {
  }

  @Override
  public void dispatch(@NotNull CoroutineContext context, @NotNull Runnable block) {
    synchronized (this) {
      myPending++;
    }
    // A coroutine that resumes another (a flow emission, a launch) dispatches it before its own task ends, so
    // the count only reaches zero once no coroutine can run without a new outside event.
    Dispatchers.getIO().dispatch(context, () -> {
      try {
        block.run();
      }
      finally {
        synchronized (this) {
          if (--myPending == 0) notifyAll();
        }
      }
    });
  }

  /** Blocks until no coroutine dispatched here is queued or running; coroutines suspended in a wait don't count. */
  public synchronized void awaitIdle() throws InterruptedException {
    while (myPending > 0) wait();
  }

  @Override
  public String toString() {
    return "StandInBackgroundDispatcher";
  }
}
