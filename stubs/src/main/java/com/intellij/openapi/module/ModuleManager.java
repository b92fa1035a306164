// Stand-in for the IDE platform's ModuleManager: lists the project's modules (one in the stand-in project).
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.StandInProject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleManager {
  private final Project myProject;

  private ModuleManager(@NotNull Project project) {
    myProject = project;
  }

  /**
   * A new manager on each call; the platform returns the project's single service instance.
   */
  public static @NotNull ModuleManager getInstance(@NotNull Project project) {
    return new ModuleManager(project);
  }

  public Module @NotNull [] getModules() {
    return myProject instanceof StandInProject standIn ? new Module[]{standIn.getModule()} : new Module[0];
  }

  public @Nullable Module findModuleByName(@NotNull String name) {
    for (Module module : getModules()) {
      if (module.getName().equals(name)) return module;
    }
    return null;
  }
}
