// Stand-in for the IDE platform's GlobalSearchScopes: scopes over directories.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public final class GlobalSearchScopes {
  /** Files directly in the directory, or anywhere below it when recursive. */
  public static @NotNull GlobalSearchScope directoryScope(@NotNull Project project, @NotNull VirtualFile directory, boolean withSubdirectories) {
    return GlobalSearchScope.filter("Directory " + directory.getPath(), project, file -> withSubdirectories
                                                                                         ? isUnder(file, directory)
                                                                                         : directory.equals(file.getParent()));
  }

  static boolean isUnder(@NotNull VirtualFile file, @NotNull VirtualFile directory) {
    return file.toNioPath().startsWith(directory.toNioPath()) && !file.equals(directory);
  }
}
