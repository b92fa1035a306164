// Stand-in for the IDE platform's Module: the stand-in project has exactly one, covering its folder.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public interface Module {
  @NotNull String getName();

  @NotNull Project getProject();
}
