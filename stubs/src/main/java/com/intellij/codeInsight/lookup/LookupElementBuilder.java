// Stand-in for the IDE platform's LookupElementBuilder: an immutable lookup element built from a lookup string,
// with its insert handler. Nothing here reads the presentation (texts, icon, boldness) or the auto-completion
// policy, so they are not kept.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LookupElementBuilder extends LookupElement {
  private final @NotNull String myLookupString;
  private final @Nullable InsertHandler<LookupElement> myInsertHandler;

  private LookupElementBuilder(@NotNull String lookupString, @Nullable InsertHandler<LookupElement> insertHandler) {
    myLookupString = lookupString;
    myInsertHandler = insertHandler;
  }

  public static @NotNull LookupElementBuilder create(@NotNull String lookupString) {
    return create(lookupString, lookupString);
  }

  /**
   * This stub drops the lookup object and keeps only the lookup string. The platform's builder
   * keeps the object and returns it from getObject.
   */
  public static @NotNull LookupElementBuilder create(@NotNull Object lookupObject, @NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, null);
  }

  private @NotNull LookupElementBuilder copy() {
    return new LookupElementBuilder(myLookupString, myInsertHandler);
  }

  @SuppressWarnings("unchecked")
  public @NotNull LookupElementBuilder withInsertHandler(@Nullable InsertHandler<? super LookupElement> insertHandler) {
    return new LookupElementBuilder(myLookupString, (InsertHandler<LookupElement>)insertHandler);
  }

  public @NotNull LookupElementBuilder withPresentableText(@NotNull String presentableText) {
    return copy();
  }

  public @NotNull LookupElementBuilder withTypeText(@Nullable String typeText) {
    return withTypeText(typeText, false);
  }

  public @NotNull LookupElementBuilder withTypeText(@Nullable String typeText, boolean grayed) {
    return copy();
  }

  public @NotNull LookupElementBuilder withIcon(@Nullable Icon icon) {
    return copy();
  }

  public @NotNull LookupElementBuilder bold() {
    return withBoldness(true);
  }

  public @NotNull LookupElementBuilder withBoldness(boolean bold) {
    return copy();
  }

  public @NotNull LookupElementBuilder withAutoCompletionPolicy(@NotNull AutoCompletionPolicy policy) {
    return copy();
  }

  @Override
  public @NotNull String getLookupString() {
    return myLookupString;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }
}
