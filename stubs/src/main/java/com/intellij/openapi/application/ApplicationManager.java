// Stand-in for the IDE platform's ApplicationManager: gives the one Application.
package com.intellij.openapi.application;

import org.jetbrains.annotations.NotNull;

public final class ApplicationManager {
  private static final Application ourApplication = new Application();

  public static @NotNull Application getApplication() {
    return ourApplication;
  }
}
