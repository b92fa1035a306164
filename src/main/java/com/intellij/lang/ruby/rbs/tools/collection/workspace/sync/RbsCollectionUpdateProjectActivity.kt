package com.intellij.lang.ruby.rbs.tools.collection.workspace.sync

import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.ide.util.PropertiesComponent
import com.intellij.lang.ruby.rbs.tools.collection.RbsCollectionSupport
import com.intellij.lang.ruby.rbs.tools.collection.project.RbsCollectionLibraryUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.readAction
import com.intellij.openapi.extensions.ExtensionNotApplicableException
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import kotlinx.coroutines.delay
import org.jetbrains.plugins.ruby.ruby.RModuleUtil
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.seconds

private const val LAST_UPDATE_TIMESTAMP = "com.intellij.lang.ruby.rbs.tools.collection.workspace.sync.RbsCollectionUpdateProjectActivity#LAST_UPDATE_TIMESTAMP"

/**
 * Runs on project open. For every Ruby module with RBS collection management enabled, runs init and install
 * when the module has no RBS collection config file, otherwise runs update if the last update was more than a day ago.
 */
private class RbsCollectionUpdateProjectActivity : ProjectActivity {
  init {
    // Throwing this exception keeps the activity from being registered in unit test mode.
    if (ApplicationManager.getApplication().isUnitTestMode) {
      throw ExtensionNotApplicableException.create()
    }
  }

  override suspend fun execute(project: Project) {
    if (project.isDefault) return
    // Untrusted projects are skipped, so no collection commands run for them.
    if(! TrustedProjects.isProjectTrusted(project)) return

    // Module lookup needs a read action; modules without Ruby support are dropped here.
    val modules = readAction {
      ModuleManager.getInstance(project).modules.filter(RModuleUtil.getInstance()::hasRubySupport)
    }
    if (modules.isEmpty()) return

    // Waits a minute after opening before running any RBS collection commands.
    delay(60.seconds)

    val runner = RbsCollectionRunner.getInstance(project)
    val now = System.currentTimeMillis()

    val properties = PropertiesComponent.getInstance(project)
    val lastUpdateTimestamp = properties.getLong(LAST_UPDATE_TIMESTAMP, 0L)
    var updated = false

    for (module in modules) {
      if (!RbsCollectionSupport.isRbsCollectionManagementAvailableAndEnabled(project, module)) continue

      val configFile = RbsCollectionLibraryUtil.findRbsCollectionConfigFile(project, module)
      if (configFile == null) {
        runner.runInit(module)
        runner.runInstall(module)
      }
      else if ((now > lastUpdateTimestamp + 1.days.inWholeMilliseconds)) {
        runner.runUpdate(module)
        updated = true
      }
    }

    // The timestamp is shared by all modules and moves only when an update was due and ran, so a
    // project opened again within the day still updates once the day is over.
    if (updated) properties.setValue(LAST_UPDATE_TIMESTAMP, "$now")
  }
}
