/*
 * Base for RBS completion weighers: it applies the subclass weight only when the completion
 * position is in RBS and returns null for any other language.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionLocation;
import com.intellij.codeInsight.completion.CompletionWeigher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.ruby.rbs.frontback.RbsLanguage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class RbsCompletionWeigher<T extends Comparable<T>> extends CompletionWeigher {

  @Override
  public @Nullable T weigh(
    final @NotNull LookupElement element,
    final @NotNull CompletionLocation location
  ) {
    return location.getCompletionParameters().getPosition().getLanguage() == RbsLanguage.getInstance() ? weigh(element) : null;
  }

  /**
   * Subclasses weigh from the element alone; the result must be non-null and Comparable so items
   * can be ordered.
   */
  public abstract @NotNull T weigh(final @NotNull LookupElement element);
}
