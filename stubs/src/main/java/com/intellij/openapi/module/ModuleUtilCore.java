// Stand-in for the IDE platform's ModuleUtilCore: finds the module of a file or element.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.StandInProject;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleUtilCore {
  public static @Nullable Module findModuleForPsiElement(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    return file == null ? null : findModuleForFile(file.getVirtualFile(), file.getProject());
  }

  /** The project's module for a file in the project folder; files elsewhere, like libraries, have none. */
  public static @Nullable Module findModuleForFile(@Nullable VirtualFile file, @NotNull Project project) {
    if (!(project instanceof StandInProject standIn)) return null;
    // A null file gets the module; the platform gives null.
    if (file != null && !file.getPath().startsWith(standIn.getBasePath() + "/")) return null;
    return standIn.getModule();
  }
}
