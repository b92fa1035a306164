// Stand-in for the IDE platform's InsertHandler: adjusts the document after an item's lookup string went in.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface InsertHandler<T extends LookupElement> {
  void handleInsert(@NotNull InsertionContext context, @NotNull T item);
}
