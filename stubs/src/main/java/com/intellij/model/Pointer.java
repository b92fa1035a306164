// Stand-in for the IDE platform's Pointer: a handle that restores a value later, or null once the
// value is gone.
package com.intellij.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Pointer<T> {
  @Nullable T dereference();

  /**
   * For values that hold no PSI and therefore never go stale.
   */
  static <T> @NotNull Pointer<T> hardPointer(@NotNull T value) {
    return new HardPointer<>(value);
  }

  record HardPointer<T>(@NotNull T value) implements Pointer<T> {
    @Override
    public @NotNull T dereference() {
      return value;
    }
  }
}
