package com.intellij.lang.ruby.rbs.tools.collection.workspace.sync

import com.intellij.lang.ruby.rbs.tools.collection.project.RbsCollectionLibraryUtil
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.toCanonicalPath
import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.jps.entities.LibraryEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.plugins.ruby.ruby.RModuleUtil

// RbsCollectionUpdateService reacts to changes of libraries whose name starts with "rbs".
private const val LIBRARY_NAME = "rbs collection"

/**
 * Keeps the project's rbs collection library in step with the installed collections of its Ruby modules: one
 * root per installed gem version, so that their signatures are indexed and searched like the project's own.
 */
class RbsCollectionLibraryManager(private val project: Project, private val cs: CoroutineScope) {
  companion object {
    fun getInstance(project: Project): RbsCollectionLibraryManager = project.service()
  }

  /**
   * Runs on cs, so the library changes after this returns; every call rescans all Ruby modules.
   */
  fun refresh() {
    cs.launch {
      // Canonical, distinct and sorted roots make the result independent of module order, so an
      // unchanged install gives an equal library.
      val roots = readAction {
        // A module without a collection folder adds nothing; loose files in the collection and in
        // gem folders are skipped.
        RModuleUtil.getInstance().getAllModulesWithRubySupport(project).flatMap { module ->
          // `rbs collection install` keeps each gem in <collection>/<gem>/<version> and cleans up the others
          RbsCollectionLibraryUtil.findRbsCollectionLibraryRoot(project, module)?.children.orEmpty()
            .filter { it.isDirectory }
            .flatMap { gem -> gem.children.filter { it.isDirectory } }
            .map { it.toNioPath().toCanonicalPath() }
        }.distinct().sorted()
      }
      // An equal library changes nothing, so a refresh with nothing new sets off no workspace event.
      WorkspaceModel.getInstance(project).updateProjectModel("Refresh rbs collection library") { storage ->
        if (roots.isEmpty()) storage.findEntity(LibraryEntity::class.java, LIBRARY_NAME)?.let(storage::removeEntity)
        else storage.addEntity(LibraryEntity(LIBRARY_NAME, roots))
      }
    }
  }
}
