// Stand-in for the Ruby plug-in's BundlerUtil: finds the module's Gemfile.lock, which Bundler writes next to
// the Gemfile at the module's content root.
package org.jetbrains.plugins.ruby.gem.util;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.ex.StandInProject;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BundlerUtil {
  /** The Gemfile.lock and the content root holding it; null when the module's root has none. */
  public static @Nullable Pair<VirtualFile, VirtualFile> getGemfileLockWithRoot(@NotNull Module module) {
    // The stand-in project's one module covers the project folder.
    if (!(module.getProject() instanceof StandInProject project)) return null;
    VirtualFile root = project.getBaseDir();
    VirtualFile lock = root.findChild("Gemfile.lock");
    return lock == null || lock.isDirectory() ? null : Pair.pair(lock, root);
  }
}
