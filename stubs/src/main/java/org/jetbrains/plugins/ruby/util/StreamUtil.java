// Stand-in for the Ruby plug-in's StreamUtil: stream helpers.
package org.jetbrains.plugins.ruby.util;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public final class StreamUtil {
  /**
   * For {@code Stream.mapMulti}: passes on the items that are instances of {@code clazz}, as that
   * type, and drops the others.
   */
  public static <T> @NotNull BiConsumer<Object, Consumer<T>> select(@NotNull Class<T> clazz) {
    return (item, sink) -> {
      if (clazz.isInstance(item)) sink.accept(clazz.cast(item));
    };
  }
}
