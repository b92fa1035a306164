// Stand-in for the IDE platform's LookupElementBuilder: an immutable lookup element built from a lookup string,
// with its presentation (texts, icon, boldness), extra lookup strings, insert handler and auto-completion policy.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LookupElementBuilder extends LookupElement {
  private final @NotNull String myLookupString;
  private final @NotNull Object myObject;
  private final @NotNull Set<String> myAllLookupStrings;
  private final @Nullable InsertHandler<LookupElement> myInsertHandler;
  private final @NotNull String myPresentableText;
  private final @Nullable String myTypeText;
  private final boolean myTypeGrayed;
  private final @Nullable String myTailText;
  private final boolean myTailGrayed;
  private final @Nullable Icon myIcon;
  private final boolean myBold;
  private final @NotNull AutoCompletionPolicy myPolicy;

  private LookupElementBuilder(@NotNull String lookupString, @NotNull Object object, @NotNull Set<String> allLookupStrings,
                               @Nullable InsertHandler<LookupElement> insertHandler, @NotNull String presentableText,
                               @Nullable String typeText, boolean typeGrayed, @Nullable String tailText, boolean tailGrayed,
                               @Nullable Icon icon, boolean bold, @NotNull AutoCompletionPolicy policy) {
    myLookupString = lookupString;
    myObject = object;
    myAllLookupStrings = allLookupStrings;
    myInsertHandler = insertHandler;
    myPresentableText = presentableText;
    myTypeText = typeText;
    myTypeGrayed = typeGrayed;
    myTailText = tailText;
    myTailGrayed = tailGrayed;
    myIcon = icon;
    myBold = bold;
    myPolicy = policy;
  }

  public static @NotNull LookupElementBuilder create(@NotNull String lookupString) {
    return create(lookupString, lookupString);
  }

  public static @NotNull LookupElementBuilder create(@NotNull Object lookupObject, @NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, lookupObject, Set.of(lookupString), null, lookupString,
                                    null, false, null, false, null, false, AutoCompletionPolicy.SETTINGS_DEPENDENT);
  }

  private @NotNull LookupElementBuilder copy(@NotNull Set<String> allLookupStrings, @Nullable InsertHandler<LookupElement> insertHandler,
                                             @NotNull String presentableText, @Nullable String typeText, boolean typeGrayed,
                                             @Nullable String tailText, boolean tailGrayed, @Nullable Icon icon, boolean bold,
                                             @NotNull AutoCompletionPolicy policy) {
    return new LookupElementBuilder(myLookupString, myObject, allLookupStrings, insertHandler, presentableText, typeText, typeGrayed,
                                    tailText, tailGrayed, icon, bold, policy);
  }

  @SuppressWarnings("unchecked")
  public @NotNull LookupElementBuilder withInsertHandler(@Nullable InsertHandler<? super LookupElement> insertHandler) {
    return copy(myAllLookupStrings, (InsertHandler<LookupElement>)insertHandler, myPresentableText, myTypeText, myTypeGrayed,
                myTailText, myTailGrayed, myIcon, myBold, myPolicy);
  }

  public @NotNull LookupElementBuilder withPresentableText(@NotNull String presentableText) {
    return copy(myAllLookupStrings, myInsertHandler, presentableText, myTypeText, myTypeGrayed, myTailText, myTailGrayed, myIcon,
                myBold, myPolicy);
  }

  public @NotNull LookupElementBuilder withTypeText(@Nullable String typeText) {
    return withTypeText(typeText, false);
  }

  public @NotNull LookupElementBuilder withTypeText(@Nullable String typeText, boolean grayed) {
    return copy(myAllLookupStrings, myInsertHandler, myPresentableText, typeText, grayed, myTailText, myTailGrayed, myIcon, myBold,
                myPolicy);
  }

  public @NotNull LookupElementBuilder withTailText(@Nullable String tailText) {
    return withTailText(tailText, false);
  }

  public @NotNull LookupElementBuilder withTailText(@Nullable String tailText, boolean grayed) {
    return copy(myAllLookupStrings, myInsertHandler, myPresentableText, myTypeText, myTypeGrayed, tailText, grayed, myIcon, myBold,
                myPolicy);
  }

  public @NotNull LookupElementBuilder withIcon(@Nullable Icon icon) {
    return copy(myAllLookupStrings, myInsertHandler, myPresentableText, myTypeText, myTypeGrayed, myTailText, myTailGrayed, icon,
                myBold, myPolicy);
  }

  public @NotNull LookupElementBuilder bold() {
    return withBoldness(true);
  }

  public @NotNull LookupElementBuilder withBoldness(boolean bold) {
    return copy(myAllLookupStrings, myInsertHandler, myPresentableText, myTypeText, myTypeGrayed, myTailText, myTailGrayed, myIcon,
                bold, myPolicy);
  }

  public @NotNull LookupElementBuilder withLookupString(@NotNull String lookupString) {
    return withLookupStrings(Set.of(lookupString));
  }

  public @NotNull LookupElementBuilder withLookupStrings(@NotNull Collection<String> lookupStrings) {
    Set<String> all = new LinkedHashSet<>(myAllLookupStrings);
    all.addAll(lookupStrings);
    return copy(Collections.unmodifiableSet(all), myInsertHandler, myPresentableText, myTypeText, myTypeGrayed, myTailText,
                myTailGrayed, myIcon, myBold, myPolicy);
  }

  public @NotNull LookupElementBuilder withAutoCompletionPolicy(@NotNull AutoCompletionPolicy policy) {
    return copy(myAllLookupStrings, myInsertHandler, myPresentableText, myTypeText, myTypeGrayed, myTailText, myTailGrayed, myIcon,
                myBold, policy);
  }

  @Override
  public @NotNull String getLookupString() {
    return myLookupString;
  }

  @Override
  public @NotNull Set<String> getAllLookupStrings() {
    return myAllLookupStrings;
  }

  @Override
  public @NotNull Object getObject() {
    return myObject;
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }

  @Override
  public @NotNull AutoCompletionPolicy getAutoCompletionPolicy() {
    return myPolicy;
  }

  public @Nullable InsertHandler<LookupElement> getInsertHandler() {
    return myInsertHandler;
  }

  public @NotNull String getPresentableText() {
    return myPresentableText;
  }

  public @Nullable String getTypeText() {
    return myTypeText;
  }

  public boolean isTypeGrayed() {
    return myTypeGrayed;
  }

  public @Nullable String getTailText() {
    return myTailText;
  }

  public boolean isTailGrayed() {
    return myTailGrayed;
  }

  public @Nullable Icon getIcon() {
    return myIcon;
  }

  public boolean isBold() {
    return myBold;
  }
}
