// Stand-in for the IDE platform's UIUtil: the text symbols hints use.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;

public final class UIUtil {
  /**
   * Always the arrow here; the platform falls back to "->" for fonts lacking it.
   */
  public static @NotNull String rightArrow() {
    return "\u2192";
  }
}
