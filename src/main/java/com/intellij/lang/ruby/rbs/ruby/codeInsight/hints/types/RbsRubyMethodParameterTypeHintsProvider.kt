/*
 * Shows inline type hints on Ruby method parameters, taking each parameter's type from RBS
 * declarations. The provider creates one collector per file, and the collector is then called for
 * each element. For a parameter, it finds the owning method and limits lookups to the method's
 * resolve scope intersected with the RBS collection scope. It then asks for the parameter's
 * signature, with dumb mode ignored for reliable data only. Array and hash parameters get their
 * type variable extracted, and the hint text links to the declaring symbol.
 */
package com.intellij.lang.ruby.rbs.ruby.codeInsight.hints.types

import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.InlayHintsCollector
import com.intellij.codeInsight.hints.declarative.InlayHintsProvider
import com.intellij.codeInsight.hints.declarative.InlayTreeSink
import com.intellij.codeInsight.hints.declarative.InlineInlayPosition
import com.intellij.codeInsight.hints.declarative.SharedBypassCollector
import com.intellij.codeInsight.hints.declarative.SymbolPointerInlayActionPayload
import com.intellij.lang.ruby.rbs.model.psi.RbsSearchScope
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeSignaturePresenter
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeSignatureUtil
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeUtil
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.search.SearchScope
import com.intellij.util.indexing.DumbModeAccessType
import org.jetbrains.annotations.VisibleForTesting
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RArgumentListNavigator
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RMethodNavigator

@VisibleForTesting
internal class RbsRubyMethodParameterTypeHintsProvider : InlayHintsProvider, DumbAware {
  override fun createCollector(file: PsiFile, editor: Editor): InlayHintsCollector {
    return MyCollector(file.project)
  }

  /**
   * Holds only the project, so each element is handled independently of the others.
   */
  private class MyCollector(private val project: Project) : SharedBypassCollector {
    override fun collectFromElement(element: PsiElement, sink: InlayTreeSink) {
      if (element !is RArgument) {
        return
      }

      // Either lookup yields null when the argument is not in a method's parameter list, and then
      // no hint is shown.
      val parameters = RArgumentListNavigator.getByArgument(element) ?: return
      val method = RMethodNavigator.getByParameters(parameters) ?: return
      val searchScope = method.resolveScope
        .intersectWith(RbsSearchScope.collectionScope(method))

      // Index reads inside this runnable are permitted during dumb mode, but only for data marked
      // reliable.
      DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(
        Runnable {
          RbsRubyTypeSignatureUtil.findMethodParameterTypeSignature(project, searchScope, method, element)
            .ifPresent { context, signature ->
              val signature = extractParameterTypeVariableTypeSignature(searchScope, element, signature) ?: return@ifPresent
              // A CAPTURE parameter gets no offset, so it never gets a hint even when a signature
              // exists.
              val offset = calculateAnchorOffset(element) ?: return@ifPresent
              // Passing false means the hint is not bound to the preceding text, so it stays with
              // the parameter that follows.
              val position = InlineInlayPosition(offset, false)
              sink.addPresentation(position, hintFormat = RbsRubyHintFormat.default) {
                // Clicking the type text navigates through a pointer to the signature's symbol,
                // handled by the named navigation handler.
                text(RbsRubyTypeSignaturePresenter.getPresentableText(signature), InlayActionData(SymbolPointerInlayActionPayload(context.symbol.createPointer()), "rbs.ruby.navigation.handler"))
              }
            }
        }
      )
    }

    /**
     * The first four types anchor at the parameter's own text offset. Array, hash and block forms
     * anchor at their identifier instead. When they have no identifier, they anchor at the end of
     * the parameter's range.
     */
    private fun calculateAnchorOffset(parameter: RArgument): Int? {
      return when (parameter.type) {
        ArgumentInfo.Type.SIMPLE,
        ArgumentInfo.Type.PREDEFINED,
        ArgumentInfo.Type.KEYREQ,
        ArgumentInfo.Type.NAMED -> parameter.textOffset
        ArgumentInfo.Type.ARRAY,
        ArgumentInfo.Type.HASH,
        ArgumentInfo.Type.BLOCK,
        ArgumentInfo.Type.BLOCK_REQUIRED -> (parameter.identifier ?: return parameter.textRange.endOffset).textOffset
        ArgumentInfo.Type.CAPTURE -> null
      }
    }

    /**
     * For ARRAY and HASH parameters, the helpers pull the type variable out of the found
     * signature, so the hint shows that inner type. Every other parameter type keeps the signature
     * unchanged.
     */
    private fun extractParameterTypeVariableTypeSignature(searchScope: SearchScope, parameter: RArgument, signature: RbsTypeSignature): RbsTypeSignature? {
      if (parameter.type == ArgumentInfo.Type.ARRAY) {
        return RbsRubyTypeUtil.extractArrayTypeVariableTypeSignature(project, searchScope, signature)
      } else if (parameter.type == ArgumentInfo.Type.HASH) {
        return RbsRubyTypeUtil.extractHashTypeVariableTypeSignature(project, searchScope, signature)
      }

      return signature
    }
  }
}
