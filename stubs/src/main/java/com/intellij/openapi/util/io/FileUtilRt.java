// Stand-in for the IDE platform's FileUtilRt: file-name helpers.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;

public final class FileUtilRt {
  /** "a.b.rbs" gives "a.b"; ".rbs" gives "". */
  public static @NotNull String getNameWithoutExtension(@NotNull String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  public static @NotNull String getExtension(@NotNull String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }

  public static @NotNull String toSystemIndependentName(@NotNull String path) {
    return path.replace('\\', '/');
  }
}
