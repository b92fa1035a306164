/*
 * Offers variance keywords and "unchecked" at the start of a module type parameter. The code leaf
 * before the caret must be an opening bracket, a comma or unchecked; the leaf after the caret then
 * decides which keywords are still missing.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;
import com.intellij.ruby.rbs.frontback.util.RbsKeywords;
import com.intellij.util.ProcessingContext;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyTrackedCompletionProvider;

final class RbsModuleTypeParamCompletionProvider extends RubyTrackedCompletionProvider {

  /**
   * Tokens after which a new type parameter, or its modifiers, may begin.
   */
  private final static @NotNull Set<IElementType> SHOULD_PRECEDE = Set.of(
    RbsElementTypesGenerated.RBS_KLBRACKET,
    RbsElementTypesGenerated.RBS_KCOMMA,
    RbsElementTypesGenerated.RBS_KUNCHECKED
  );

  final static RbsModuleTypeParamCompletionProvider INSTANCE = new RbsModuleTypeParamCompletionProvider();

  private RbsModuleTypeParamCompletionProvider() {
    super(RbsLanguage.getInstance());
  }

  @Override
  protected void addCompletionsTracked(
    final @NotNull CompletionParameters parameters,
    final @NotNull ProcessingContext context,
    final @NotNull CompletionResultSet result
  ) {
    // A null element type means no code leaf precedes the caret, which is treated as a wrong
    // position.
    final IElementType prev = PsiUtilCore.getElementType(PsiTreeUtil.prevCodeLeaf(parameters.getPosition()));
    if (prev == null || !SHOULD_PRECEDE.contains(prev)) { // wrong position
      return;
    }

    final IElementType next = PsiUtilCore.getElementType(PsiTreeUtil.nextCodeLeaf(parameters.getPosition()));
    if (next == RbsElementTypesGenerated.RBS_KUNCHECKED) { // nothing to complete
      return;
    }

    if (!RbsTokenSets.RBS_MODULE_TYPE_PARAM_VARIANCE.contains(next)) { // no variance keyword follows yet
      for (final var keyword : RbsKeywords.VARIANCE) {
        result.addElement(RbsWeighedLookupElement.fromKeyword(keyword));
      }
    }

    // After "[unchecked" only variance keywords are offered, so unchecked is never suggested twice
    // in a row.
    if (prev != RbsElementTypesGenerated.RBS_KUNCHECKED) {
      result.addElement(RbsWeighedLookupElement.fromKeyword("unchecked"));
    }
  }
}
