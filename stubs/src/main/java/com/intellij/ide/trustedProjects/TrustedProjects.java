// Stand-in for the IDE platform's TrustedProjects: whether the user lets the project run its own tooling. The
// stand-in host opens only the folder its user names, which counts as trusting it.
package com.intellij.ide.trustedProjects;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class TrustedProjects {
  public static boolean isProjectTrusted(@NotNull Project project) {
    return true;
  }
}
