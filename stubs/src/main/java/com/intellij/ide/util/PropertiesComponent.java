// Stand-in for the IDE platform's PropertiesComponent: a project's stored key/value settings, kept in memory for
// as long as the project is open.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PropertiesComponent {
  private final Map<String, String> myValues = new ConcurrentHashMap<>();

  public static @NotNull PropertiesComponent getInstance(@NotNull Project project) {
    return project.getService(PropertiesComponent.class);
  }

  /** The stored value as a number; the default when none is stored or it is not a number. */
  public long getLong(@NotNull String name, long defaultValue) {
    String value = myValues.get(name);
    if (value == null) return defaultValue;
    try {
      return Long.parseLong(value);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /** A null value removes the key. */
  public void setValue(@NotNull String name, @Nullable String value) {
    if (value == null) myValues.remove(name);
    else myValues.put(name, value);
  }
}
