// Stand-in for the IDE platform's PsiModificationTracker: a counter that grows on every PSI change
// (tree edits, files dropped, reparsed or newly read), so caches can tell when to rebuild.
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class PsiModificationTracker {
  private static final PsiModificationTracker INSTANCE = new PsiModificationTracker();

  /** One count for all projects: a change anywhere makes every project's caches rebuild, which is only slower. */
  private static long ourCount;

  public static @NotNull PsiModificationTracker getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public long getModificationCount() {
    return ourCount;
  }

  /** Called by the stand-in PSI on every change. */
  public static void incrementCount() {
    ourCount++;
  }
}
