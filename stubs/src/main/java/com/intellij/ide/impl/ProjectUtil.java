// Stand-in for the IDE platform's ProjectUtil: the projects open in the host (every stand-in project opened).
package com.intellij.ide.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.StandInProject;

import org.jetbrains.annotations.NotNull;

public final class ProjectUtil {
  public static Project @NotNull [] getOpenProjects() {
    return StandInProject.getOpenProjects().toArray(new Project[0]);
  }
}
