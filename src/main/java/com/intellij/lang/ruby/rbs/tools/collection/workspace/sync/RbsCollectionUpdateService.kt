/*
 * Runs the RBS collection init and install tools for Ruby modules when the project's workspace or
 * RBS settings change. Enabling RBS in the settings updates every module with Ruby support. Each
 * workspace model event is checked first for changes to libraries named with the "rbs" prefix,
 * which update all Ruby modules. Only when there are none is it checked for added, removed,
 * renamed or re-dependent modules, which update just those modules. The message-bus subscription
 * and the coroutines live as long as this service.
 */
package com.intellij.lang.ruby.rbs.tools.collection.workspace.sync

import com.intellij.ide.trustedProjects.TrustedProjects
import com.intellij.lang.ruby.rbs.settings.RbsLanguageSettingsChangedListener
import com.intellij.lang.ruby.rbs.tools.collection.RbsCollectionSupport
import com.intellij.lang.ruby.rbs.tools.collection.project.RbsCollectionLibraryUtil
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.jps.entities.LibraryEntity
import com.intellij.platform.workspace.jps.entities.ModuleEntity
import com.intellij.platform.workspace.storage.EntityChange
import com.intellij.workspaceModel.ide.impl.legacyBridge.module.ModuleEntityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.plugins.ruby.ruby.RModuleUtil

@Service(Service.Level.PROJECT)
internal class RbsCollectionUpdateService(val project: Project, private val cs: CoroutineScope) : Disposable.Default {
  init {
    // Connecting with this service as parent ends the subscription when the service is disposed.
    project.messageBus.connect(this)
      .subscribe(RbsLanguageSettingsChangedListener.TOPIC, RbsLanguageSettingsChangedListener { isEnabled ->
        if (isEnabled) {
          RModuleUtil.getInstance().getAllModulesWithRubySupport(project).forEach(::update)
        }
      })

    cs.launch {
      project.serviceAsync<WorkspaceModel>().eventLog.collect { event ->
        val modulesToUpdate = mutableListOf<Module>()
        val libraryChanges = event.getChanges(LibraryEntity::class.java)
          .filter { it.isRelevantLibraryChange() }
        // Library changes take precedence, so module changes in the same event are not looked at
        // separately.
        if (libraryChanges.isNotEmpty()) {
          // a library change may affect any Ruby module, so all of them are updated
          readAction {
            val moduleUtil = RModuleUtil.getInstance()
            modulesToUpdate.addAll(ModuleManager.getInstance(project).modules.filter { moduleUtil.hasRubySupport(it) })
          }
        }
        else {
          val moduleChanges = event.getChanges(ModuleEntity::class.java)
            .filter { it.isRelevantModuleChange() }
          if (moduleChanges.isNotEmpty()) {
            val moduleBridges = moduleChanges
              .mapNotNull {
                // Removed modules have no new entity and are dropped here, so a removal updates
                // nothing even though it counts as relevant.
                it.newEntity?.let { entity ->
                  ModuleEntityUtils.findModule(entity, event.storageAfter)
                }
              }
            val moduleUtil = RModuleUtil.getInstance()
            modulesToUpdate.addAll(moduleBridges.filter { moduleUtil.hasRubySupport(it) })
          }
        }
        // update launches its own coroutine for each module, so this loop does not wait for the
        // tools to finish.
        for (module in modulesToUpdate) {
          update(module)
        }
      }
    }
  }

  private fun EntityChange<LibraryEntity>.isRelevantLibraryChange(): Boolean {
    // Falls back to the old entity for removals; for example, deleting a library named "rbs_gems"
    // still matches.
    return (newEntity ?: oldEntity)?.name?.startsWith("rbs") == true
  }

  private fun EntityChange<ModuleEntity>.isRelevantModuleChange(): Boolean {
    // Added modules, which have no old entity, and removed ones, which have no new entity, always
    // count as relevant.
    val oldEntity = this.oldEntity ?: return true
    val newEntity = this.newEntity ?: return true
    // Any change of the dependencies, replacing one with another too, or of the name triggers an update.
    return oldEntity.dependencies != newEntity.dependencies || oldEntity.name != newEntity.name
  }

  private fun update(module: Module) {
    // Modules in an untrusted project never run the collection tools.
    if (!TrustedProjects.isProjectTrusted(project)) return
    if (!RbsCollectionSupport.isRbsCollectionManagementAvailableAndEnabled(project, module)) return
    cs.launch {
      // create the collection config first if the module has none, then install
      if (RbsCollectionLibraryUtil.findRbsCollectionConfigFile(project, module) == null) {
        // Init runs before install in the same coroutine whenever no collection config file is
        // found for the module.
        RbsCollectionRunner.getInstance(project).runInit(module)
      }
      RbsCollectionRunner.getInstance(project).runInstall(module)
    }
  }
}
