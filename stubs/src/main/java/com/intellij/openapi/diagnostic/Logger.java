// Stand-in for the IDE platform's Logger: writes warnings and errors to standard error, prefixed
// with the level and the logger's category.
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Logger {
  private final @NotNull String myCategory;

  private Logger(@NotNull String category) {
    myCategory = category;
  }

  public static @NotNull Logger getInstance(@NotNull Class<?> clazz) {
    return getInstance("#" + clazz.getName());
  }

  public static @NotNull Logger getInstance(@NotNull String category) {
    return new Logger(category);
  }

  public void warn(@Nullable String message) {
    log("WARN", message);
  }

  public void error(@Nullable String message) {
    log("ERROR", message);
  }

  /**
   * Logs an error when {@code value} is false; returns {@code value}.
   */
  public boolean assertTrue(boolean value, @Nullable String message) {
    if (!value) error("Assertion failed: " + message);
    return value;
  }

  private void log(@NotNull String level, @Nullable String message) {
    System.err.println(level + " [" + myCategory + "] " + message);
  }
}
