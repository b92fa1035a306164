/*
 * Suggests member keywords in RBS bodies. Interface member keywords are always offered; class- or
 * module-only keywords and the visibility keywords follow only when the caret sits directly inside
 * a class or module declaration. Which of public and private is offered depends on a backward scan
 * of highlighter tokens for the nearest visibility keyword.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.PsiElement;
import com.intellij.ruby.rbs.frontback.RbsLanguage;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.util.RbsKeywords;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.codeInsight.completion.RubyTrackedCompletionProvider;

final class RbsMemberCompletionProvider extends RubyTrackedCompletionProvider {

  final static RbsMemberCompletionProvider INSTANCE = new RbsMemberCompletionProvider();

  private RbsMemberCompletionProvider() {
    super(RbsLanguage.getInstance());
  }

  @Override
  protected void addCompletionsTracked(
    final @NotNull CompletionParameters parameters,
    final @NotNull ProcessingContext context,
    final @NotNull CompletionResultSet result
  ) {
    for (final var keyword : RbsKeywords.INTERFACE_MEMBERS) {
      result.addElement(RbsWeighedLookupElement.fromKeyword(keyword));
    }

    final PsiElement position = parameters.getPosition();
    final PsiElement parent = RbsPsiUtil.getDirectParentClassOrModuleDeclaration(position);
    // Without a direct class or module parent, only interface member keywords are offered.
    if (parent == null) {
      return;
    }

    for (final var keyword : RbsKeywords.CLASS_OR_MODULE_ONLY_MEMBERS) {
      result.addElement(RbsWeighedLookupElement.fromKeyword(keyword));
    }

    var visibility = 0; // -1 private; +1 public;

    // look back for the nearest visibility keyword inside the class or module
    final HighlighterIterator it = parameters.getEditor().getHighlighter().createIterator(position.getTextOffset() - 1);
    // The scan starts at the token just before the caret and stops at the declaration's start
    // offset, so visibility keywords outside this class or module are ignored.
    while (!it.atEnd() && it.getStart() > parent.getTextOffset()) {
      if (it.getTokenType() == RbsElementTypesGenerated.RBS_KPUBLIC) {
        visibility++;
        break;
      }
      else if (it.getTokenType() == RbsElementTypesGenerated.RBS_KPRIVATE) {
        visibility--;
        break;
      }
      it.retreat();
    }

    // After a nearest private, visibility is -1 and only public is offered; with no keyword found
    // it stays 0 and both public and private are offered.
    if (visibility < 1) { // public
      result.addElement(RbsWeighedLookupElement.fromKeyword("public"));
    }

    if (visibility > -1) { // private
      result.addElement(RbsWeighedLookupElement.fromKeyword("private"));
    }
  }
}
