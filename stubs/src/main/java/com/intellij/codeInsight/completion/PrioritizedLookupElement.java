// Stand-in for the IDE platform's PrioritizedLookupElement: a lookup element with an explicit priority and/or
// proximity; the stand-in completion ranks by priority first and by proximity after the weighers.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementDecorator;

import org.jetbrains.annotations.NotNull;

public final class PrioritizedLookupElement<T extends LookupElement> extends LookupElementDecorator<T> {
  private final double myPriority;
  private final int myExplicitProximity;

  private PrioritizedLookupElement(@NotNull T delegate, double priority, int explicitProximity) {
    super(delegate);
    myPriority = priority;
    myExplicitProximity = explicitProximity;
  }

  public static @NotNull LookupElement withExplicitProximity(@NotNull LookupElement element, int explicitProximity) {
    // A priority set before is kept.
    PrioritizedLookupElement<?> prioritized = element.as(PrioritizedLookupElement.class);
    // The platform unwraps an earlier wrapper and keeps its grouping; this wraps again.
    return new PrioritizedLookupElement<>(element, prioritized != null ? prioritized.myPriority : 0, explicitProximity);
  }

  public double getPriority() {
    return myPriority;
  }

  public int getExplicitProximity() {
    return myExplicitProximity;
  }
}
