// Stand-in for the IDE platform's start-up of an opened project: runs the project activities plugin.xml lists,
// each in its own coroutine, and waits for them and for the background work they set going.
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

object StandInProjectActivities {
  /**
   * Starts every activity at once (as the IDE does; each one's own waits, like a delay, are kept), blocks until
   * all have returned, then until the coroutines of the project's services have settled.
   */
  @JvmStatic
  fun runActivities(project: Project, activities: List<ProjectActivity>) {
    runBlocking(StandInBackgroundDispatcher.INSTANCE) {
      activities.map { activity -> launch { activity.execute(project) } }.joinAll()
    }
    awaitBackgroundWork()
  }

  /** Blocks until no coroutine of a project service is queued or running, e.g. after firing file events. */
  @JvmStatic
  fun awaitBackgroundWork() {
    StandInBackgroundDispatcher.INSTANCE.awaitIdle()
  }
}
