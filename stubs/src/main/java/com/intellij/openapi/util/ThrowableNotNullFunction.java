// Stand-in for the IDE platform's ThrowableNotNullFunction: a not-null function that may throw E.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ThrowableNotNullFunction<T, R, E extends Throwable> {
  @NotNull R fun(T t) throws E;
}
