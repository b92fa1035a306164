/*
 * Ranks RBS completion items by the scope stored on them; any item that is not an
 * RbsWeighedLookupElement, or carries no scope, is ranked as UNKNOWN.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

final class RbsCompletionScopeWeigher extends RbsCompletionWeigher<RbsCompletionScope> {

  @Override
  public @NotNull RbsCompletionScope weigh(final @NotNull LookupElement element) {
    // A null from the cast or from getScope both fall through to UNKNOWN, so the weight is never
    // null.
    return ObjectUtils.chooseNotNull(
      ObjectUtils.doIfNotNull(
        element.as(RbsWeighedLookupElement.class),
        RbsWeighedLookupElement::getScope
      ),
      RbsCompletionScope.UNKNOWN
    );
  }
}
