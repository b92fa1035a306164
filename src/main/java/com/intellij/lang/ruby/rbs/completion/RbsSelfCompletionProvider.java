/*
 * Completion provider for RBS method and alias members that offers "self" keywords depending on
 * the preceding code leaf and, at an alias target, first adds the method alias provider's
 * variants. One static instance is built through the private constructor, bound to the RBS
 * language.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.ruby.rbs.psi.RbsAliasMember;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyTrackedCompletionProvider;

/**
 * At a method name of a method or alias member: "self" (and "self?" for a method) before the name, and at the
 * target of an alias the methods it may alias.
 */
final class RbsSelfCompletionProvider extends RubyTrackedCompletionProvider {

  final static RbsSelfCompletionProvider INSTANCE = new RbsSelfCompletionProvider();

  private RbsSelfCompletionProvider() {
    super(RbsLanguage.getInstance());
  }

  @Override
  protected void addCompletionsTracked(
    final @NotNull CompletionParameters parameters,
    final @NotNull ProcessingContext context,
    final @NotNull CompletionResultSet result
  ) {
    final PsiElement position = parameters.getPosition();
    // Alias target variants are added before the keywords, whatever keyword precedes the position.
    final boolean aliasTarget = RbsPsiUtil.isMethodAliasTarget(position);
    if (aliasTarget) {
      RbsMethodAliasCompletionProvider.INSTANCE.addCompletionVariants(parameters, context, result);
    }

    // The previous code leaf skips whitespace and comments; after "def", as in "def |", both
    // "self" and "self?" are offered.
    final IElementType prev = PsiUtilCore.getElementType(PsiTreeUtil.prevCodeLeaf(position));
    if (prev == RbsElementTypesGenerated.RBS_KDEF) {
      result.addElement(RbsWeighedLookupElement.fromKeyword("self"));
      result.addElement(RbsWeighedLookupElement.fromKeyword("self?"));
    }
    // A singleton alias writes "self." before both names.
    else if (prev == RbsElementTypesGenerated.RBS_KALIAS
             || aliasTarget && prev != RbsElementTypesGenerated.RBS_KDOT
                && PsiTreeUtil.getParentOfType(position, RbsAliasMember.class).getDeclarationType() == RbsDeclarationType.SINGLETON_DECLARATION) {
      result.addElement(RbsWeighedLookupElement.fromKeyword("self"));
    }
  }
}
