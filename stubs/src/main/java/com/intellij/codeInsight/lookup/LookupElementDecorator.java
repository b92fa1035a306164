// Stand-in for the IDE platform's LookupElementDecorator: wraps a lookup element to add data (e.g. a priority)
// while the wrapped one still answers lookup strings and insertion.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LookupElementDecorator<T extends LookupElement> extends LookupElement {
  private final @NotNull T myDelegate;

  protected LookupElementDecorator(@NotNull T delegate) {
    myDelegate = delegate;
  }

  @Override
  public @NotNull String getLookupString() {
    return myDelegate.getLookupString();
  }

  @Override
  public @NotNull Set<String> getAllLookupStrings() {
    return myDelegate.getAllLookupStrings();
  }

  @Override
  public boolean isValid() {
    return myDelegate.isValid();
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context) {
    myDelegate.handleInsert(context);
  }

  @Override
  public <C> @Nullable C as(@NotNull Class<C> clazz) {
    C self = super.as(clazz);
    return self != null ? self : myDelegate.as(clazz);
  }
}
