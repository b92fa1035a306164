/*
 * Refreshes the RBS collection library manager of every open project after a file named
 * rbs_collection.lock.yaml is changed, created or deleted on the virtual file system, and does
 * nothing in unit-test mode. prepareChange keeps only content-change, create and delete events and
 * returns no applier when none remain. The applier checks the file names only in afterVfsChange,
 * once the batch has been applied.
 */
package com.intellij.lang.ruby.rbs.tools.collection.workspace.sync

import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.vfs.AsyncFileListener
import com.intellij.openapi.vfs.AsyncFileListener.ChangeApplier
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent
import com.intellij.openapi.vfs.newvfs.events.VFileCreateEvent
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent
import com.intellij.openapi.vfs.newvfs.events.VFileEvent
import com.intellij.util.containers.addIfNotNull

internal class RbsCollectionLibraryAsyncFileListener : AsyncFileListener {
  init {
    // Throwing ExtensionNotApplicableException from the constructor keeps the platform from
    // registering this listener while tests run.
    if (ApplicationManager.getApplication().isUnitTestMode) throw ExtensionNotApplicableException.create()
  }

  override fun prepareChange(events: List<VFileEvent>): ChangeApplier? {
    val events = events.filter { event -> event is VFileContentChangeEvent || event is VFileCreateEvent || event is VFileDeleteEvent }
    // A null applier tells the platform this batch needs no follow-up work.
    if (events.isEmpty()) return null
    return MyChangeApplier(events)
  }

  private class MyChangeApplier(private val events: List<VFileEvent>) : ChangeApplier {
    override fun afterVfsChange() {
      // One matching event is enough, and each open project is refreshed once however many events
      // match.
      if (events.any(::isRelevantEvent)) {
        ProjectUtil.getOpenProjects().forEach { project ->
          RbsCollectionLibraryManager.getInstance(project).refresh()
        }
      }
    }

    // only changes of the collection lock file trigger a refresh
    private fun isRelevantEvent(event: VFileEvent): Boolean {
      val files = ArrayList<VirtualFile>()
      when (event) {
        is VFileContentChangeEvent -> files.addIfNotNull(event.file)
        is VFileCreateEvent -> files.addIfNotNull(event.file)
        is VFileDeleteEvent -> files.addIfNotNull(event.file)
      }
      // The name check is exact and case-sensitive, with no path check, so a lock file in any
      // directory counts.
      return files.any { it.name == "rbs_collection.lock.yaml" }
    }
  }
}
