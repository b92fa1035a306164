// Stand-in for the IDE platform's CamelHumpMatcher, the default completion matcher: the prefix matches a name
// when it is cut into pieces that each start a word of the name ("SB" and "StrBu" match "StringBuilder",
// "to_s" matches "to_str"), the first piece at the name's start. Letters match ignoring case, except that with
// case sensitivity the first letter must match exactly and an upper-case letter must start a word.
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.completion.PrefixMatcher;

import org.jetbrains.annotations.NotNull;

public class CamelHumpMatcher extends PrefixMatcher {
  private final boolean myCaseSensitive;

  public CamelHumpMatcher(@NotNull String prefix) {
    this(prefix, true);
  }

  public CamelHumpMatcher(@NotNull String prefix, boolean caseSensitive) {
    super(prefix);
    myCaseSensitive = caseSensitive;
  }

  @Override
  public boolean prefixMatches(@NotNull String name) {
    // A '*' in the prefix is matched as a plain character here, not as the platform matcher's
    // wildcard.
    if (myPrefix.isEmpty()) return true;
    if (name.isEmpty()) return false;
    if (myCaseSensitive && Character.isLetter(myPrefix.charAt(0)) && myPrefix.charAt(0) != name.charAt(0)) return false;
    return matches(0, name, 0);
  }

  /** Matches the prefix from prefixIndex against the name from nameIndex, where a word may go on or a new one start. */
  private boolean matches(int prefixIndex, @NotNull String name, int nameIndex) {
    if (prefixIndex == myPrefix.length()) return true;
    char p = myPrefix.charAt(prefixIndex);
    // Go on in the current word.
    if (nameIndex < name.length() && charMatches(p, name.charAt(nameIndex), false) && matches(prefixIndex + 1, name, nameIndex + 1)) {
      return true;
    }
    // Or skip to a later word that starts with this character; a piece never starts within the first word.
    if (prefixIndex == 0 || !Character.isLetterOrDigit(p)) return false;
    for (int i = nameIndex + 1; i < name.length(); i++) {
      if (isWordStart(name, i) && charMatches(p, name.charAt(i), true) && matches(prefixIndex + 1, name, i + 1)) return true;
    }
    return false;
  }

  private boolean charMatches(char p, char c, boolean atWordStart) {
    if (p == c) return true;
    if (Character.toLowerCase(p) != Character.toLowerCase(c)) return false;
    // Under case sensitivity an upper-case letter of the prefix only matches where a word starts.
    return !myCaseSensitive || !Character.isUpperCase(p) || atWordStart;
  }

  private static boolean isWordStart(@NotNull String name, int index) {
    char c = name.charAt(index);
    char prev = name.charAt(index - 1);
    if (!Character.isLetterOrDigit(c)) return false;
    if (!Character.isLetterOrDigit(prev)) return true;
    if (Character.isUpperCase(c)) {
      // "URLBuilder": 'B' starts a word, as does an upper-case letter after a lower-case one or a digit.
      return !Character.isUpperCase(prev) || index + 1 < name.length() && Character.isLowerCase(name.charAt(index + 1));
    }
    return Character.isDigit(c) != Character.isDigit(prev);
  }

  @Override
  public @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
    return new CamelHumpMatcher(prefix, myCaseSensitive);
  }
}
