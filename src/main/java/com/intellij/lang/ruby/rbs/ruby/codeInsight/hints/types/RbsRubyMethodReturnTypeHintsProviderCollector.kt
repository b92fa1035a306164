/*
 * Shows a Ruby method's return type from RBS declarations as a hint after the method's signature.
 * For each method, it computes the same intersected RBS scope and picks an anchor element. It then
 * looks up the return signature with dumb mode ignored for reliable data, and emits an arrow
 * followed by the type text linked to the declaring symbol. If the anchor ends its line, the hint
 * is placed at the end of the line; otherwise it goes inline right after the anchor.
 */
package com.intellij.lang.ruby.rbs.ruby.codeInsight.hints.types

import com.intellij.codeInsight.hints.declarative.EndOfLinePosition
import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.InlayTreeSink
import com.intellij.codeInsight.hints.declarative.InlineInlayPosition
import com.intellij.codeInsight.hints.declarative.SharedBypassCollector
import com.intellij.codeInsight.hints.declarative.SymbolPointerInlayActionPayload
import com.intellij.lang.ruby.rbs.model.psi.RbsSearchScope
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeSignaturePresenter
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeSignatureUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.DocumentUtil
import com.intellij.util.indexing.DumbModeAccessType
import com.intellij.util.ui.UIUtil
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RFunctionArgumentList
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod

/**
 * Holds only the project; each method element is handled independently.
 */
internal class RbsRubyMethodReturnTypeHintsProviderCollector(private val project: Project) : SharedBypassCollector {
  override fun collectFromElement(element: PsiElement, sink: InlayTreeSink) {
    if (element !is RMethod) {
      return
    }

    val searchScope = element.resolveScope
      .intersectWith(RbsSearchScope.collectionScope(element))

    // The hint goes after the closing parenthesis, else after the argument list, else after the method name
    val anchor =
      (element.argumentList as? RFunctionArgumentList)?.let {
        // Looks for a ')' token among the siblings that follow a function argument list; when none
        // is found, the chain falls back to the argument list itself.
        PsiTreeUtil.findSiblingForward(
          it,
          RubyTokenTypes.tRPAREN,
          null
        )
      }
        ?: element.argumentList
        ?: element.methodName
        ?: return

    DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(
      Runnable {
        RbsRubyTypeSignatureUtil.findMethodReturnTypeSignature(project, searchScope, element)
          .ifPresent { context, signature ->
            val document = element.containingFile?.let { PsiDocumentManager.getInstance(project).getDocument(it) }
            // The anchor is picked before the lookup, so a method with neither an argument list
            // nor a name is skipped without any signature search.
            val offset = anchor.textRange.endOffset
            val position =
              if (document != null && DocumentUtil.isAtLineEnd(offset, document)) {
                EndOfLinePosition(document.getLineNumber(offset))
              } else {
                // Passing true binds the inline hint to the preceding text, keeping it next to the
                // anchor.
                InlineInlayPosition(offset, true)
              }
            sink.addPresentation(position, hintFormat = RbsRubyHintFormat.default) {
              // The arrow prefix carries no action; only the type text navigates.
              text(UIUtil.rightArrow() + " ")
              text(RbsRubyTypeSignaturePresenter.getPresentableText(signature), InlayActionData(SymbolPointerInlayActionPayload(context.symbol.createPointer()), "rbs.ruby.navigation.handler"))
            }
          }
      }
    )
  }
}
