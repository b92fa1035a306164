/*
 * Matches RBS qualified names against the typed prefix. A prefix that starts with :: is matched as
 * a plain prefix. Otherwise the prefix is split into a qualifier and a last component. A name
 * matches when one of its relative spellings, given the use clauses and container, has a qualifier
 * that starts with the typed qualifier and its last component camel-hump matches, or when the name
 * starts with the prefix followed by ::.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class RbsQualifiedNamePrefixMatcher extends PrefixMatcher {
  private final @NotNull List<RbsUseClauseType> myUseClauses;
  private final @NotNull Fqn myContainerFqn;
  private final @NotNull String myQualifier;
  private final @NotNull PrefixMatcher myPlainPrefixMatcher;
  private final @NotNull PrefixMatcher myQualifierMatcher;
  private final @NotNull PrefixMatcher myLastComponentMatcher;
  private final @NotNull PrefixMatcher myPrefixAsNamespaceMatcher;

  RbsQualifiedNamePrefixMatcher(@NotNull List<RbsUseClauseType> useClauses,
                                @NotNull Fqn containerFqn,
                                @NotNull String prefix) {
    super(prefix);
    // For example, Foo::Ba splits into Foo:: and Ba, and Bar splits into an empty qualifier and
    // Bar.
    Pair<String, String> qualifierAndName = getQualifierAndName(prefix);

    // Copied so later changes to the caller's list do not affect matching or clones.
    myUseClauses = List.copyOf(useClauses);
    myContainerFqn = containerFqn;
    myQualifier = qualifierAndName.first;
    myPlainPrefixMatcher = new PlainPrefixMatcher(prefix, true);
    myQualifierMatcher = new PlainPrefixMatcher(myQualifier, true);
    myLastComponentMatcher = new CamelHumpMatcher(qualifierAndName.second);
    // When the prefix is empty or ends with ::, the name part is empty and namespace matching is
    // switched off; otherwise the prefix Foo also accepts names that start with Foo::.
    myPrefixAsNamespaceMatcher = qualifierAndName.second.isEmpty()
                                 ? AlwaysFalseMatcher.INSTANCE
                                 : new PlainPrefixMatcher(prefix + "::");
  }

  @Override
  public boolean prefixMatches(@NotNull String name) {
    // A prefix containing an underscore rejects any name without one before any other check.
    if (myPrefix.contains("_")) {
      if (!(name.contains("_"))) {
        return false;
      }
    }
    if (myPrefix.startsWith("::")) {
      return myPlainPrefixMatcher.prefixMatches(name);
    }
    else {
      if (qualifierMatches(name)) {
        // Uses the name's own last component, e.g. Bar for Foo::Bar; a name without :: is used
        // whole.
        String nameLastComponent = ObjectUtils.chooseNotNull(StringUtil.substringAfterLast(name, "::"), name);
        if (myLastComponentMatcher.prefixMatches(nameLastComponent)) {
          return true;
        }
      }
      // Fallback: with the prefix Foo, the name Foo::Bar matches here even though Bar does not
      // match Foo.
      return myPrefixAsNamespaceMatcher.prefixMatches(name);
    }
  }

  @Override
  public @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
    // Clones keep the use clauses and container, so only the prefix changes.
    return new RbsQualifiedNamePrefixMatcher(myUseClauses, myContainerFqn, prefix);
  }

  private boolean qualifierMatches(@NotNull String name) {
    // Each candidate spelling of the name is split, and its qualifier must be non-blank and start
    // with the typed qualifier.
    for (String matchName : RbsCompletionUtil.getCandidateRelativeQualifiedNames(myUseClauses, myContainerFqn, Fqn.of(name))) {
      String qualifier = getQualifierAndName(matchName).first;
      if (!qualifier.isBlank() && myQualifierMatcher.prefixMatches(qualifier)) {
        return true;
      }
    }
    // No candidate matched, so this succeeds only when nothing was typed before the last ::,
    // letting unqualified prefixes accept any qualifier.
    return myQualifier.isEmpty();
  }

  private static @NotNull Pair<String, String> getQualifierAndName(@NotNull String qualifiedName) {
    // Keeps the trailing :: on the qualifier so it compares directly with the typed one; for
    // example, A::B::C gives A::B:: and C.
    return qualifiedName.contains("::")
           ? Pair
             .pair(StringUtil.substringBeforeLast(qualifiedName, "::") + "::",
                   StringUtil.substringAfterLast(qualifiedName, "::"))
           : Pair.pair("", qualifiedName);
  }

  /**
   * Stands in when namespace matching is off; it rejects every name and returns itself when
   * cloned.
   */
  private static final class AlwaysFalseMatcher extends PrefixMatcher {
    private static final AlwaysFalseMatcher INSTANCE = new AlwaysFalseMatcher();

    private AlwaysFalseMatcher() {
      super(null);
    }

    @Override
    public boolean prefixMatches(@NotNull String name) {
      return false;
    }

    @Override
    public @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
      return INSTANCE;
    }
  }
}
