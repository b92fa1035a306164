// Stand-in for the IDE platform's CompletionResultSet: collects the lookup items that its prefix matcher accepts.
// Result sets made by withPrefixMatcher share one collection and one stop flag with the set they came from.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompletionResultSet {
  private final @NotNull PrefixMatcher myPrefixMatcher;
  private final @NotNull Collected myCollected;

  public CompletionResultSet(@NotNull PrefixMatcher prefixMatcher) {
    this(prefixMatcher, new Collected());
  }

  private CompletionResultSet(@NotNull PrefixMatcher prefixMatcher, @NotNull Collected collected) {
    myPrefixMatcher = prefixMatcher;
    myCollected = collected;
  }

  /** An item and the matcher of the result set that took it (its prefix is what insertion replaces). */
  public record Item(@NotNull LookupElement element, @NotNull PrefixMatcher matcher) {
  }

  /**
   * Only items are shared; the platform's result set also has stopHere and isStopped, which this
   * stub lacks.
   */
  private static final class Collected {
    private final List<Item> myItems = new ArrayList<>();
  }

  public void addElement(@NotNull LookupElement element) {
    if (element.isValid() && myPrefixMatcher.prefixMatches(element)) {
      myCollected.myItems.add(new Item(element, myPrefixMatcher));
    }
  }

  public @NotNull CompletionResultSet withPrefixMatcher(@NotNull PrefixMatcher matcher) {
    return new CompletionResultSet(matcher, myCollected);
  }

  /** Asks to run completion again on the next typed character if nothing matches; a no-op here. */
  public void restartCompletionWhenNothingMatches() {
  }

  /** Every item taken so far, by this set or any set sharing its collection, in the order they came. */
  public @NotNull List<Item> getItems() {
    return List.copyOf(myCollected.myItems);
  }

  /** The platform's default prefix: the identifier characters of the position's text right before the caret. */
  public static @NotNull String findPrefix(@NotNull CompletionParameters parameters) {
    String text = parameters.getPosition().getText();
    int end = Math.max(0, Math.min(text.length(), parameters.getOffset() - parameters.getPosition().getTextRange().getStartOffset()));
    int start = end;
    while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
    return text.substring(start, end);
  }

  /** A result set for a completion run, with the default camel-hump matcher on the default prefix. */
  public static @NotNull CompletionResultSet create(@NotNull CompletionParameters parameters) {
    return new CompletionResultSet(new CamelHumpMatcher(findPrefix(parameters)));
  }
}
