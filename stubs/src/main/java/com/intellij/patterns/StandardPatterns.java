// Stand-in for the IDE platform's StandardPatterns: patterns combined with or / and / not.
package com.intellij.patterns;

import org.jetbrains.annotations.NotNull;

public class StandardPatterns {
  @SafeVarargs
  public static <T> @NotNull ElementPattern<T> or(@NotNull ElementPattern<? extends T>... patterns) {
    return (o, context) -> {
      for (ElementPattern<? extends T> pattern : patterns) {
        if (pattern.accepts(o, context)) return true;
      }
      return false;
    };
  }

  @SafeVarargs
  public static <T> @NotNull ElementPattern<T> and(@NotNull ElementPattern<? extends T>... patterns) {
    return (o, context) -> {
      for (ElementPattern<? extends T> pattern : patterns) {
        if (!pattern.accepts(o, context)) return false;
      }
      return true;
    };
  }

  public static <T> @NotNull ElementPattern<T> not(@NotNull ElementPattern<T> pattern) {
    return (o, context) -> !pattern.accepts(o, context);
  }
}
