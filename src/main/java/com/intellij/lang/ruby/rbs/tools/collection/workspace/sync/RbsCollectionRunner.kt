/*
 * Runs `rbs collection init`, `install` or `update` for a module through the rbs gem of the
 * module's Ruby SDK, then refreshes the collection library directory in the virtual file system.
 * All three public entry points go through run, which asks createExecutionContext for a script
 * context and returns quietly when none can be built. The process runs under a background progress
 * indicator.
 */
package com.intellij.lang.ruby.rbs.tools.collection.workspace.sync

import com.intellij.execution.ExecutionException
import com.intellij.lang.ruby.rbs.tools.collection.project.RbsCollectionLibraryUtil
import com.intellij.openapi.application.readAction
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.toCanonicalPath
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.intellij.ruby.rbs.frontback.RbsBundle
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread
import org.jetbrains.plugins.ruby.gem.RubyGemExecutionContext
import org.jetbrains.plugins.ruby.gem.util.BundlerUtil
import org.jetbrains.plugins.ruby.ruby.RModuleUtil
import org.jetbrains.plugins.ruby.ruby.run.RubyBackgroundScriptRunner
import org.jetbrains.plugins.ruby.ruby.run.context.RubyScriptExecutionContext

@Service(Service.Level.PROJECT)
class RbsCollectionRunner(private val project: Project) {
  companion object {
    private val logger = logger<RbsCollectionRunner>()

    fun getInstance(project: Project): RbsCollectionRunner = project.service()
  }

  suspend fun runInit(module: Module) {
    // init needs the rbs collection directory to exist, so when no library root is found the
    // directory is created along with any missing parents.
    if (RbsCollectionLibraryUtil.findRbsCollectionLibraryRoot(project, module) == null) { // Ensure missing rbs_collection directory is created
      val rbsCollectionPath = RbsCollectionLibraryUtil.getRbsCollectionLibraryPath(project, module)
      VfsUtil.createDirectories(rbsCollectionPath.toCanonicalPath())
    }
    run(module, "init")
  }

  suspend fun runInstall(module: Module) {
    run(module, "install")
  }

  suspend fun runUpdate(module: Module) {
    run(module, "update")
  }

  private suspend fun createExecutionContext(module: Module, command: String): RubyScriptExecutionContext? {
    // A null result means the command cannot run: each failure case logs a warning, and run then
    // skips the process entirely.
    val sdk = RModuleUtil.getInstance().findRubySdkForModule(module) ?: run {
      logger.warn("Cannot run `rbs collection $command`; unable to find a Ruby SDK for $module")
      return null
    }

    val gemfileLockWithRoot = readAction {
      BundlerUtil.getGemfileLockWithRoot(module)
    } ?: run {
      logger.warn("Cannot run `rbs collection $command`; unable to find a working directory for $module")
      return null
    }

    val configPath = RbsCollectionLibraryUtil.getRbsCollectionConfigPath(project, module)

    // With config path /p/rbs_collection.yaml and command install, the gem runs as `rbs
    // --collection /p/rbs_collection.yaml collection install`.
    val args = listOf("--collection", configPath.toAbsolutePath().toString(), "collection", command)

    return RubyScriptExecutionContext.create(
      RubyGemExecutionContext.create(sdk, "rbs")
        .withModule(module)
        .withArguments(args)
        .withWorkingDir(gemfileLockWithRoot.second)
    )
  }

  @RequiresBackgroundThread
  private suspend fun run(module: Module, command: String) {
    val context = createExecutionContext(module, command) ?: return

    withBackgroundProgress(project, RbsBundle.message("rbs.collection.runner.title", "rbs collection $command")) {
      val output = try {
        RubyBackgroundScriptRunner(context).run()
      }
      catch (e: ExecutionException) {
        logger.warn(e.message)
        return@withBackgroundProgress
      }

      // A nonzero exit code still triggers the refresh; only a missing exit code or a cancellation
      // skips it. The refresh is asynchronous and recursive, and it reloads children.
      if (output.isExitCodeSet && !output.isCancelled) {
        RbsCollectionLibraryUtil.findRbsCollectionLibraryRoot(project, module)?.let { root ->
          VfsUtil.markDirtyAndRefresh(true, true, true, root)
        }
      }
    }
  }
}
