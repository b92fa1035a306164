/*
 * Triggers a refresh of the rbs collection libraries through RbsCollectionLibraryManager when a
 * non-default project opens, outside unit-test mode.
 */
package com.intellij.lang.ruby.rbs.tools.collection.workspace.sync

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

// Refreshes the rbs collection libraries when a project is opened.
internal class RbsCollectionLibraryProjectActivity : ProjectActivity {
  init {
    // Throwing this from the constructor makes the platform skip this activity, so tests never
    // start a refresh.
    if (ApplicationManager.getApplication().isUnitTestMode) {
      throw ExtensionNotApplicableException.create()
    }
  }

  override suspend fun execute(project: Project) {
    if (project.isDefault) return
    RbsCollectionLibraryManager.getInstance(project).refresh()
  }
}
