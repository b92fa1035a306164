// Stand-in for the IDE platform's LookupElement: one completion item, found by its lookup strings and inserted by
// handleInsert after its lookup string is typed in.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LookupElement {
  public abstract @NotNull String getLookupString();

  /** Every string the item can be found by; the first is the lookup string. */
  public @NotNull Set<String> getAllLookupStrings() {
    return Set.of(getLookupString());
  }

  public boolean isValid() {
    return true;
  }

  public void handleInsert(@NotNull InsertionContext context) {
  }

  /** This element, or the element a decorator wraps, as the given class; null when none is one. */
  public <T> @Nullable T as(@NotNull Class<T> clazz) {
    return clazz.isInstance(this) ? clazz.cast(this) : null;
  }

  @Override
  public String toString() {
    return getLookupString();
  }
}
