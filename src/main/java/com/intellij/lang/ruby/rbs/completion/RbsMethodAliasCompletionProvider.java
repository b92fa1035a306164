/*
 * Completes the method name in an RBS alias member with methods visible from the alias's
 * container. It finds the enclosing alias, picks the container symbol or, for a singleton alias,
 * its singleton symbol, then streams methods from that symbol and its ancestors. Each method
 * becomes an item whose proximity grows the nearer its owner is in the ancestor list, shown in
 * bold when the container itself owns it, with the owner's qualified name as type text.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.impl.RbsAliasMemberImpl;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.util.ProcessingContext;

import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyTrackedCompletionProvider;
import org.jetbrains.plugins.ruby.util.StreamUtil;

final class RbsMethodAliasCompletionProvider extends RubyTrackedCompletionProvider {

  final static RbsMethodAliasCompletionProvider INSTANCE = new RbsMethodAliasCompletionProvider();

  private RbsMethodAliasCompletionProvider() {
    super(RbsLanguage.getInstance());
  }

  @Override
  protected void addCompletionsTracked(
    final @NotNull CompletionParameters parameters,
    final @NotNull ProcessingContext context,
    final @NotNull CompletionResultSet result
  ) {
    final PsiElement position = parameters.getPosition();
    final Project project = position.getProject();

    // The provider requires the caret to be inside an alias member; otherwise requireNonNull
    // throws.
    final RbsAliasMemberImpl aliasMember = Objects.requireNonNull(
      PsiTreeUtil.getParentOfType(
        position,
        RbsAliasMemberImpl.class
      )
    );

    // The alias's resolve scope limits both the ancestor walk and the member lookup.
    final SearchScope scope = aliasMember.getResolveScope();
    final RbsContainerSymbol symbol = getContextSymbol(aliasMember);
    // A singleton alias whose container is neither a class nor a module has no context symbol, so
    // nothing is offered.
    if (symbol == null) {
      return;
    }

    // Lower index => closer in hierarchy;
    final List<? extends RbsContainerSymbol> ancestors = symbol.allAncestors(project, scope).toList();
    getIncludedMethods(project, scope, symbol)
      .forEach(it -> {
        // Lets the platform cancel completion while a long ancestor chain is being walked.
        ProgressManager.checkCanceled();

        // skip a method named like the alias itself
        if (it.getName().equals(aliasMember.getAliasMethodName())) {
          return;
        }

        // Proximity is the ancestor count minus the owner's index: with three ancestors, an owner
        // at index 0 gets 3 and one at index 2 gets 1, so closer owners rank higher.
        result.addElement(
          PrioritizedLookupElement.withExplicitProximity(
            LookupElementBuilder
              .create(it.getName())
              .withBoldness(it.getContainerSymbol().equals(symbol))
              .withIcon(it.getPresentation().icon())
              .withTypeText(it.getContainerFqn().join()),
            ancestors.size() - ancestors.indexOf(it.getContainerSymbol())
          )
        );
      });
  }

  /**
   * For singleton aliases, classes and modules map to their singleton symbols; instance aliases
   * use the container as is.
   */
  private static @Nullable RbsContainerSymbol getContextSymbol(final @NotNull RbsAliasMemberImpl aliasMember) {
    final var symbol = aliasMember.getContainerSymbol();
    if (aliasMember.getDeclarationType() == RbsDeclarationType.SINGLETON_DECLARATION) {
      if (symbol instanceof RbsClassSymbol type) {
        return type.getSingletonSymbol();
      }
      else if (symbol instanceof RbsModuleSymbol type) {
        return type.getSingletonSymbol();
      }
      else {
        return null;
      }
    }
    else {
      return symbol;
    }
  }

  private static @NotNull Stream<RbsMethodSymbol> getIncludedMethods(
    final @NotNull Project project,
    final @NotNull SearchScope searchScope,
    final @NotNull RbsContainerSymbol symbol
  ) {
    // dropWhile skips ancestors listed before the symbol itself, mapMulti keeps only method
    // children, and distinct drops repeats of the same method symbol.
    return symbol
      .allAncestors(project, searchScope)
      .dropWhile(it -> !it.equals(symbol))
      .flatMap(it -> it.children(project, searchScope))
      .mapMulti(StreamUtil.select(RbsMethodSymbol.class))
      .distinct();
  }
}
