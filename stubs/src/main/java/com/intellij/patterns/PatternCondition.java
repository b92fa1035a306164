// Stand-in for the IDE platform's PatternCondition: a named predicate that a pattern's with(...) adds.
package com.intellij.patterns;

import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PatternCondition<T> {
  private final @Nullable String myDebugMethodName;

  public PatternCondition(@Nullable String debugMethodName) {
    myDebugMethodName = debugMethodName;
  }

  public abstract boolean accepts(@NotNull T t, ProcessingContext context);

  @Override
  public String toString() {
    return String.valueOf(myDebugMethodName);
  }
}
