/*
 * Shows inline type hints for attribute-declaring calls such as attr_reader(:name) that stand as
 * statements. Each argument that evaluates to a string or symbol name is looked up as a variable
 * type signature. When a signature is found, its presentable text is placed just before that
 * argument. Lookups are limited to the intersection of the call's resolve scope and the RBS
 * collection scope, and they run with dumb-mode index access allowed for reliable data only. Each
 * hint carries a pointer to the matching symbol so the navigation handler can jump to it.
 */
package com.intellij.lang.ruby.rbs.ruby.codeInsight.hints.types

import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.InlayTreeSink
import com.intellij.codeInsight.hints.declarative.InlineInlayPosition
import com.intellij.codeInsight.hints.declarative.SharedBypassCollector
import com.intellij.codeInsight.hints.declarative.SymbolPointerInlayActionPayload
import com.intellij.lang.ruby.rbs.model.psi.RbsSearchScope
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeSignaturePresenter
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeSignatureUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.util.indexing.DumbModeAccessType
import org.jetbrains.plugins.ruby.ruby.interpret.RubyInterpretUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyAttrCallTypeImpl

internal class RbsRubyAttributeTypeHintsProviderCollector(private val project: Project) : SharedBypassCollector {
    override fun collectFromElement(element: PsiElement, sink: InlayTreeSink) {
         when (element) {
             // attr_reader(:name)
             is RCall if (element.callType is RubyAttrCallTypeImpl && element.parent is RCompoundStatement) -> {
                 // Computed once per call and shared by every argument's lookup.
                 val searchScope = element.resolveScope.intersectWith(RbsSearchScope.collectionScope(element))
                 element.arguments.forEach { argument ->
                     val name = RubyInterpretUtil.evaluateStringOrSymbolElement(argument) ?: return@forEach
                     // Blank names have nothing to look up, so they are skipped too.
                     if (name.isBlank()) return@forEach

                     // Lets the index-based signature search run while indexing is in progress,
                     // limited to data marked reliable at that time.
                     DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode {
                         RbsRubyTypeSignatureUtil.findVariableTypeSignature(project, searchScope, element, name).ifPresent { context, typeSignature ->
                             val position = InlineInlayPosition(argument.textRange.startOffset, false)
                             sink.addPresentation(position, hintFormat = RbsRubyHintFormat.default) {
                                 // The symbol comes from the lookup context, and the handler id
                                 // must match the registered navigation handler.
                                 text(
                                     RbsRubyTypeSignaturePresenter.getPresentableText(typeSignature),
                                     InlayActionData(
                                         payload = SymbolPointerInlayActionPayload(context.symbol.createPointer()),
                                         handlerId = "rbs.ruby.navigation.handler"
                                     )
                                 )
                             }
                         }
                     }
                 }
             }
         }
    }

}
