// Stand-in for the IDE platform's PrefixMatcher: decides which lookup items match the text typed before the caret.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import org.jetbrains.annotations.NotNull;

public abstract class PrefixMatcher {
  protected final String myPrefix;

  protected PrefixMatcher(String prefix) {
    myPrefix = prefix;
  }

  public @NotNull String getPrefix() {
    return myPrefix;
  }

  public abstract boolean prefixMatches(@NotNull String name);

  /** An item matches when any of its lookup strings does. */
  public boolean prefixMatches(@NotNull LookupElement element) {
    for (String lookupString : element.getAllLookupStrings()) {
      if (prefixMatches(lookupString)) return true;
    }
    return false;
  }

  public abstract @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix);

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myPrefix + ")";
  }
}
