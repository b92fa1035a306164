package com.intellij.lang.ruby.rbs.ruby.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds the RBS core signatures (the "core" folder of the rbs gem), which the project sees as a library root.
 */
public final class RbsRubysigsLibraryUtil {
  /** System property with the path of the folder of core .rbs files; unset means there are no core signatures. */
  public static final String CORE_ROOT_PROPERTY = "rbs.core.signatures";

  private RbsRubysigsLibraryUtil() {
  }

  public static @Nullable VirtualFile getRbsCoreLibraryRoot(@NotNull Project project, @NotNull Module module) {
    // The module is not used; every module gets the same root.
    return getRbsCoreRbsUnnamedLibraryRoot(project, module);
  }

  /**
   * The core root for the module, or for the project when the module is null; one setting serves every module.
   */
  public static @Nullable VirtualFile getRbsCoreRbsUnnamedLibraryRoot(@NotNull Project project, @Nullable Module module) {
    // The property is read on every call, so a change takes effect on the next lookup.
    String path = System.getProperty(CORE_ROOT_PROPERTY);
    if (path == null || path.isBlank()) return null;
    // false means no VFS refresh, so a folder the VFS does not know yet gives null.
    VirtualFile root = VfsUtil.findFile(Path.of(path), false);
    // A path that names a file rather than a folder also gives null.
    return root != null && root.isDirectory() ? root : null;
  }
}
