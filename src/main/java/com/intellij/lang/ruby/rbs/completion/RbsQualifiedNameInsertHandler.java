/*
 * Shortens a completed qualified name after insertion. It finds the qualified-name reference
 * around the inserted text and builds candidate relative spellings of the chosen name, taking the
 * use clauses and the container into account. It tries these in order, and the first one that
 * resolves only to symbols equivalent to the chosen name replaces the inserted text. If the item's
 * own lookup string comes up first, the text stays as inserted.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ruby.rbs.model.api.RbsQualifiedNameSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.psi.RbsResolveUtil;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Symbol;
import com.intellij.model.psi.PsiSymbolReferenceService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RbsQualifiedNameInsertHandler implements InsertHandler<LookupElement> {
  static final InsertHandler<LookupElement> INSTANCE = new RbsQualifiedNameInsertHandler();

  private RbsQualifiedNameInsertHandler() {
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    // The tail offset minus one points at the last inserted character; it is clamped at zero so an
    // insert at the very start of the file stays in range.
    PsiElement element = PsiUtilCore.getElementAtOffset(context.getFile(), Math.max(0, context.getTailOffset() - 1));

    RbsQualifiedNameSymbolReference reference = findReference(element);
    // Without a surrounding qualified-name reference there is no container or target set to
    // resolve against, so the text is left as inserted.
    if (reference == null) {
      return;
    }

    Project project = context.getProject();
    SearchScope scope = element.getResolveScope();

    Fqn containerFqn = reference.getContainerFqn();
    // The lookup string is absolute, so its leading :: is dropped; for example, ::Foo::Bar becomes
    // Foo::Bar.
    Fqn fqn = Fqn.of(StringUtil.trimStart(item.getLookupString(), "::"));

    Set<RbsQualifiedNameCompletionTarget> completionTargets = reference.getCompletionTargets();

    for (String name : RbsCompletionUtil.getCandidateRelativeQualifiedNames(RbsPsiUtil.getUseClauseTypes(element), containerFqn, fqn)) {
      // Candidates that come after the inserted string itself are never tried, so their order
      // decides which shorter spellings get a chance.
      if (name.equals(item.getLookupString())) {
        break;
      }

      Collection<? extends Symbol> symbols =
        RbsResolveUtil.resolveQualifiedName(project, scope, containerFqn, name, completionTargets, element);
      // Requires a non-empty result in which every resolved symbol is a qualified-name symbol
      // equivalent to fqn; a name that also resolves to anything else is skipped.
      if (!symbols.isEmpty()
          && ContainerUtil.and(
        symbols,
        symbol -> symbol instanceof RbsQualifiedNameSymbol qualifiedNameSymbol
                  && qualifiedNameSymbol.getFqn().isEquivalentTo(fqn)
      )) {
        context.getDocument().replaceString(context.getStartOffset(), context.getTailOffset(), name);
        // Commits so the PSI reflects the replaced text before anything else reads it.
        context.commitDocument();
        break;
      }
    }
  }

  private static @Nullable RbsQualifiedNameSymbolReference findReference(@NotNull PsiElement element) {
    for (PsiElement parent = element.getParent(); parent != null; parent = parent.getParent()) {
      Collection<RbsQualifiedNameSymbolReference> references =
        PsiSymbolReferenceService.getService().getReferences(parent, RbsQualifiedNameSymbolReference.class);
      if (!references.isEmpty()) {
        // When one ancestor carries several qualified-name references, the last one is used.
        return ContainerUtil.iterateAndGetLastItem(references);
      }
    }
    return null;
  }
}
