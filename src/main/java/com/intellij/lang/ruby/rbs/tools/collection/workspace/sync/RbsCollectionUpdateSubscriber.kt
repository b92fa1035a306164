/*
 * On project open, outside unit tests and for non-default projects, fetches the project's
 * RbsCollectionUpdateService so that it gets created.
 */
package com.intellij.lang.ruby.rbs.tools.collection.workspace.sync

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

private class RbsCollectionUpdateSubscriber : ProjectActivity {
  init {
    // Throwing here makes the platform drop this activity during unit tests.
    if (ApplicationManager.getApplication().isUnitTestMode) {
      throw ExtensionNotApplicableException.create()
    }
  }

  override suspend fun execute(project: Project) {
    if (project.isDefault) return

    // The result is discarded; only the lookup matters.
    project.service<RbsCollectionUpdateService>()
  }
}
