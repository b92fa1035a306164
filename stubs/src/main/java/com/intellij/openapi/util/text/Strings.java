// Stand-in for the IDE platform's Strings: joining and trimming helpers.
package com.intellij.openapi.util.text;

import java.util.Collection;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public final class Strings {
  public static <T> @NotNull String join(@NotNull Collection<? extends T> items,
                                         @NotNull Function<? super T, String> toString,
                                         @NotNull String separator) {
    StringBuilder result = new StringBuilder();
    for (T item : items) {
      if (!result.isEmpty()) result.append(separator);
      result.append(toString.apply(item));
    }
    return result.toString();
  }

  /**
   * {@code s} without {@code suffix} at its end, or {@code s} itself when it does not end with it.
   */
  public static @NotNull String trimEnd(@NotNull String s, @NotNull String suffix) {
    return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
  }

  /**
   * {@code s} without {@code prefix} at its start, or {@code s} itself when it does not start with it.
   */
  public static @NotNull String trimStart(@NotNull String s, @NotNull String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }
}
