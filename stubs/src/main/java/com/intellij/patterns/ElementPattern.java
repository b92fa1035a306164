// Stand-in for the IDE platform's ElementPattern: a condition on an object (here mostly a completion position).
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ElementPattern<T> {
  boolean accepts(@Nullable Object o, @NotNull ProcessingContext context);
}
