/*
 * Requests RbsCollectionUpdateService when a non-default project opens, so that this project
 * service is created at startup rather than on its first use; in unit-test mode the constructor
 * throws ExtensionNotApplicableException and the platform skips the activity.
 */
package com.intellij.lang.ruby.rbs.tools.collection.workspace.sync

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

private class RbsCollectionLibraryWorkspaceModelSubscriber : ProjectActivity {
  init {
    if (ApplicationManager.getApplication().isUnitTestMode) {
      throw ExtensionNotApplicableException.create()
    }
  }

  override suspend fun execute(project: Project) {
    if (project.isDefault) return

    // Initialize the service
    project.service<RbsCollectionUpdateService>()
  }
}
