// Stand-in for the IDE platform's CompletionWeigher: ranks lookup items; a greater weight ranks higher, null
// leaves the item unranked by this weigher.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CompletionWeigher {
  @SuppressWarnings("rawtypes")
  public abstract @Nullable Comparable weigh(@NotNull LookupElement element, @NotNull CompletionLocation location);
}
