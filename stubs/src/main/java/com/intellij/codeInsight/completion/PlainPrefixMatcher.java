// Stand-in for the IDE platform's PlainPrefixMatcher: case-insensitive, the prefix at the name's start (prefix
// matches only) or anywhere in it.
package com.intellij.codeInsight.completion;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class PlainPrefixMatcher extends PrefixMatcher {
  private final boolean myPrefixMatchesOnly;

  public PlainPrefixMatcher(@NotNull String prefix) {
    this(prefix, false);
  }

  public PlainPrefixMatcher(@NotNull String prefix, boolean prefixMatchesOnly) {
    super(prefix);
    myPrefixMatchesOnly = prefixMatchesOnly;
  }

  @Override
  public boolean prefixMatches(@NotNull String name) {
    if (myPrefixMatchesOnly) return name.regionMatches(true, 0, myPrefix, 0, myPrefix.length());
    return name.toLowerCase(Locale.ROOT).contains(myPrefix.toLowerCase(Locale.ROOT));
  }

  @Override
  public @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
    return new PlainPrefixMatcher(prefix, myPrefixMatchesOnly);
  }
}
