package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.util.ProcessingContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyTrackedCompletionProvider;

/**
 * At a name: the types written as keywords where a whole type goes, and the qualified names the reference at the
 * position accepts.
 */
final class RbsTypeCompletionProvider extends RubyTrackedCompletionProvider {

  /**
   * Words that stand as a whole type by themselves. They get KEYWORD_LOW_PRIORITY rather than the
   * plain KEYWORD scope of other keywords.
   */
  private final static List<String> KEYWORD_TYPES = List.of(
    "bool", "untyped", "void", "nil", "self", "instance", "class", "top", "bot", "true", "false", "singleton"
  );

  /**
   * Shared instance. The private constructor keeps it the only one, and it holds no state.
   */
  final static RbsTypeCompletionProvider INSTANCE = new RbsTypeCompletionProvider();

  private RbsTypeCompletionProvider() {
    super(RbsLanguage.getInstance());
  }

  @Override
  protected void addCompletionsTracked(
    final @NotNull CompletionParameters parameters,
    final @NotNull ProcessingContext context,
    final @NotNull CompletionResultSet result
  ) {
    // Only the keyword step depends on the position's surroundings; the qualified-name step below
    // runs regardless.
    final PsiElement position = parameters.getPosition();
    // A keyword type is a type of its own, so it goes neither after a namespace nor where only a class name fits.
    if (RbsPsiUtil.isInsideSimpleType(position)
        && position.getParent() instanceof RbsQualifiedName
        && PsiUtilCore.getElementType(PsiTreeUtil.prevLeaf(position)) != RbsElementTypesGenerated.RBS_TNAMESPACE) {
      for (final var keyword : KEYWORD_TYPES) {
        result.addElement(RbsWeighedLookupElement.fromKeyword(keyword, RbsCompletionScope.KEYWORD_LOW_PRIORITY));
      }
    }

    // Runs whether or not keywords were added, so qualified names are offered at every position
    // this provider serves.
    RbsQualifiedNameCompletionProvider.INSTANCE.addCompletionVariants(parameters, context, result);
  }
}
