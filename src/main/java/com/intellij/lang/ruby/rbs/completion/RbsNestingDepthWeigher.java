/*
 * Ranks completion items by nesting depth: items with fewer qualified-name components get larger
 * weights.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

final class RbsNestingDepthWeigher extends RbsCompletionWeigher<Integer> {
  @Override
  public @NotNull Integer weigh(@NotNull LookupElement element) {
    // Negates the component count, so 1 component gives -1 and 3 give -3; items that are not
    // weighed elements count as MAX_VALUE, giving the lowest weight.
    return -ObjectUtils.chooseNotNull(
      ObjectUtils.doIfNotNull(element.as(RbsWeighedLookupElement.class),
                              lookupElement -> lookupElement.getNumberOfComponents()),
      Integer.MAX_VALUE
    );
  }
}
