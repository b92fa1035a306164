package com.intellij.lang.ruby.rbs.model.psi;

import com.intellij.find.usages.api.PsiUsage;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.impl.RbsUseClauseAliasSymbol;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsSuperClassElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.model.Symbol;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.CharFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usages.impl.rules.UsageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.usages.PsiUsageFactory;

/**
 * A reference from one segment of a written qualified name to what the name up to that segment
 * resolves to: {@code A::B::C} has references for {@code A}, {@code A::B} and {@code A::B::C}, each
 * covering its own segment. Only the reference of the whole name offers completion.
 */
public final class RbsQualifiedNameSymbolReference implements PsiSymbolReference {
  private final @NotNull PsiElement myElement;
  private final @NotNull TextRange myRangeInElement;
  private final @NotNull String myQualifiedName;
  private final @Nullable UsageType myUsageType;
  private final @NotNull EnumSet<RbsQualifiedNameCompletionTarget> myCompletionTargets;

  private RbsQualifiedNameSymbolReference(
    @NotNull PsiElement element,
    @NotNull TextRange rangeInElement,
    @NotNull String qualifiedName,
    @Nullable UsageType usageType,
    @NotNull EnumSet<RbsQualifiedNameCompletionTarget> completionTargets
  ) {
    myElement = element;
    myRangeInElement = rangeInElement;
    myQualifiedName = qualifiedName;
    myUsageType = usageType;
    // Copied, so later changes to the caller's set do not change what this reference resolves or
    // completes.
    myCompletionTargets = EnumSet.copyOf(completionTargets);
  }

  /**
   * One reference per segment of the name or namespace written by {@code namespaceOrName}, which
   * lies inside {@code element}; a trailing {@code ::} of a namespace adds none.
   */
  public static @NotNull List<RbsQualifiedNameSymbolReference> createReferencesFor(
    @NotNull PsiElement element,
    @NotNull PsiElement namespaceOrName,
    @Nullable UsageType usageType,
    @NotNull EnumSet<RbsQualifiedNameCompletionTarget> completionTargets
  ) {
    String text = namespaceOrName.getText();
    // The segment ranges below are relative to namespaceOrName's text. This offset shifts them to
    // be relative to element.
    int offsetInElement = namespaceOrName.getTextRange().getStartOffset() - element.getTextRange().getStartOffset();

    List<TextRange> segments = new ArrayList<>();
    // A leading :: is skipped for segmenting, but it stays in each qualified name, so that name
    // resolves as absolute.
    int start = text.startsWith("::") ? 2 : 0;
    while (start < text.length()) {
      int end = text.indexOf("::", start);
      if (end < 0) end = text.length();
      TextRange segment = trimWhitespace(text, start, end);
      // Empty segments get no reference, e.g. the part after a trailing :: in `A::B::`, or
      // whitespace between two separators.
      if (!segment.isEmpty()) segments.add(segment);
      // Moves past the separator. A start past the end of the text ends the loop.
      start = end + 2;
    }

    List<RbsQualifiedNameSymbolReference> references = new ArrayList<>();
    for (int i = 0; i < segments.size(); i++) {
      TextRange segment = segments.get(i);
      // Only the last segment carries the caller's usage type. Earlier segments count as nested
      // constant access.
      boolean isWholeName = i == segments.size() - 1;
      // All whitespace is removed, not only at the ends, so `A :: B` gives `A::B`. The second
      // segment of `::A::B::C` gives `::A::B`.
      String qualifiedName = StringUtil.strip(text.substring(0, segment.getEndOffset()), CharFilter.NOT_WHITESPACE_FILTER);
      // Like declarations of interfaces, a reference to one leaves out the leading underscore, so a
      // rename, which gets the name without it, keeps it.
      if (RbsNamingConventionUtils.isValidInterfaceName(segment.substring(text))) {
        segment = new TextRange(segment.getStartOffset() + 1, segment.getEndOffset());
      }
      references.add(new RbsQualifiedNameSymbolReference(
        element,
        segment.shiftRight(offsetInElement),
        qualifiedName,
        isWholeName ? usageType : RbsUsageTypes.USAGE_TYPE_NESTED_CONSTANT_ACCESS,
        // Completing `A::B` at `A` would replace the wrong text, so prefixes offer nothing.
        isWholeName ? completionTargets : EnumSet.noneOf(RbsQualifiedNameCompletionTarget.class)
      ));
    }
    // Unmodifiable, so callers cannot change the set of references built for the element.
    return Collections.unmodifiableList(references);
  }

  /**
   * The namespace the name was written in: the enclosing class, module or interface, or {@link
   * Fqn#INVALID} at the top level. A superclass is written outside its class body, so it is
   * resolved from the class's own namespace.
   */
  public @NotNull Fqn getContainerFqn() {
    RbsContainerDeclarationElement container = PsiTreeUtil.getParentOfType(myElement, RbsContainerDeclarationElement.class);
    if (container == null) return Fqn.INVALID;
    // For `class A::B < C`, C is looked up from A, the parent of A::B, and not from inside A::B.
    if (myElement instanceof RbsSuperClassElement) return container.getFqn().split().getParent();
    return container.getFqn();
  }

  public @NotNull EnumSet<RbsQualifiedNameCompletionTarget> getCompletionTargets() {
    // Returns a copy, so callers cannot change the targets this reference resolves with.
    return EnumSet.copyOf(myCompletionTargets);
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }

  /**
   * The name up to and including this reference's segment, as written, e.g. {@code ::A::B}.
   */
  public @NotNull String getQualifiedName() {
    return myQualifiedName;
  }

  @Override
  public @NotNull TextRange getRangeInElement() {
    return myRangeInElement;
  }

  public @NotNull PsiUsage getUsage() {
    return PsiUsageFactory.referenceUsage(this, myUsageType);
  }

  @Override
  public @NotNull Collection<? extends Symbol> resolveReference() {
    // Container, use clauses and type variables are read afresh on every resolve. Nothing is
    // cached on the reference.
    return RbsResolveUtil.resolveQualifiedName(
      myElement.getProject(),
      myElement.getResolveScope(),
      getContainerFqn(),
      myQualifiedName,
      myCompletionTargets,
      myElement
    );
  }

  /**
   * A plain name is also a reference to the use alias that binds it, so that renaming the alias
   * renames its uses; it still resolves to the alias's target.
   */
  @Override
  public boolean resolvesTo(@NotNull Symbol target) {
    if (target instanceof RbsUseClauseAliasSymbol alias) {
      // Only a name without `::` is compared with the alias. In `C::D`, the alias C is reached
      // through the reference of the first segment, whose qualified name is just `C`.
      return !myQualifiedName.contains("::") && alias.getElement().equals(RbsResolveUtil.findBindingUseClause(
        myElement.getProject(), myElement.getResolveScope(), myQualifiedName, myCompletionTargets, myElement));
    }
    return PsiSymbolReference.super.resolvesTo(target);
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsQualifiedNameSymbolReference{myQualifiedName='%s', myRangeInElement=%s}", myQualifiedName, myRangeInElement);
  }

  /**
   * Narrows [start, end) past whitespace on both sides. A segment that is all whitespace becomes
   * an empty range at its end.
   */
  private static @NotNull TextRange trimWhitespace(@NotNull String text, int start, int end) {
    while (start < end && Character.isWhitespace(text.charAt(start))) start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    return new TextRange(start, end);
  }
}
