// Stand-in for the IDE platform's ObjectUtils: null-handling and cast helpers.
package com.intellij.util;

import java.util.function.Function;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ObjectUtils {
  /**
   * {@code action} applied to {@code obj}, or null when {@code obj} is null.
   */
  @Contract("null, _ -> null")
  public static <T, R> @Nullable R doIfNotNull(@Nullable T obj, @NotNull Function<? super T, ? extends R> action) {
    return obj == null ? null : action.apply(obj);
  }

  /**
   * {@code obj} as a {@code clazz}, or null when it is not one.
   */
  @Contract("null, _ -> null")
  public static <T> @Nullable T tryCast(@Nullable Object obj, @NotNull Class<T> clazz) {
    return clazz.isInstance(obj) ? clazz.cast(obj) : null;
  }

  /**
   * The first of the two that is not null.
   */
  public static <T> @Nullable T coalesce(@Nullable T first, @Nullable T second) {
    return first != null ? first : second;
  }

  @Contract("_, !null -> !null")
  public static <T> @Nullable T chooseNotNull(@Nullable T first, @Nullable T second) {
    return first != null ? first : second;
  }
}
