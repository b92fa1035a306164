// Stand-in for the IDE platform's ProjectScope: the project's standard scopes.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public final class ProjectScope {
  /** Files under the project's library roots. */
  public static @NotNull GlobalSearchScope getLibrariesScope(@NotNull Project project) {
    return GlobalSearchScope.filter("Libraries", project, file -> {
      for (VirtualFile root : GlobalSearchScope.libraryRoots(project)) {
        if (GlobalSearchScopes.isUnder(file, root)) return true;
      }
      return false;
    });
  }
}
