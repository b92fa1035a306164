/*
 * Supplies RBS completion variants for qualified names. On each request it walks up from the
 * element at the caret to the nearest ancestor that has any symbol references. It keeps only the
 * qualified-name references there and lets a wrapper around each one add its variants to the
 * result set.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.model.psi.PsiSymbolReferenceService;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiElement;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyTrackedCompletionProvider;

final class RbsQualifiedNameCompletionProvider extends RubyTrackedCompletionProvider {
  /**
   * Shared instance; the provider keeps no per-request state.
   */
  static final RbsQualifiedNameCompletionProvider INSTANCE = new RbsQualifiedNameCompletionProvider();

  RbsQualifiedNameCompletionProvider() {
    super(RbsLanguage.getInstance());
  }

  @Override
  protected void addCompletionsTracked(@NotNull CompletionParameters parameters,
                                       @NotNull ProcessingContext context,
                                       @NotNull CompletionResultSet result) {
    for (RbsQualifiedNameSymbolReference symbolReference : findSymbolReferences(parameters.getPosition())) {
      // Lets a cancelled completion stop between references.
      ProgressManager.checkCanceled();
      new RbsCompletableQualifiedNameWrapper(symbolReference).addCompletionVariants(result);
    }
  }

  private static @NotNull Collection<RbsQualifiedNameSymbolReference> findSymbolReferences(@NotNull PsiElement position) {
    // Starts at the parent rather than the caret element and stops at the first ancestor with any
    // references at all. If none of that ancestor's references are qualified-name references, the
    // filtered result is empty and no higher ancestor is tried.
    for (PsiElement parent = position.getParent(); parent != null; parent = parent.getParent()) {
      Collection<? extends PsiSymbolReference> symbolReferences = PsiSymbolReferenceService.getService().getReferences(parent);
      if (!symbolReferences.isEmpty()) {
        return ContainerUtil.filterIsInstance(
          symbolReferences,
          RbsQualifiedNameSymbolReference.class
        );
      }
    }
    // Reached only when no ancestor up to the root reports references.
    return Collections.emptyList();
  }
}
