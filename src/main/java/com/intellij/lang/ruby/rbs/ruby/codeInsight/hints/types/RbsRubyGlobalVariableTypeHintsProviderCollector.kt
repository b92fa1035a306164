/*
 * Shows an inline type hint before a statement-level assignment to a global variable, using that
 * variable's RBS type signature. Assignments whose target is not a global variable end without a
 * hint. The lookup scope is the variable's resolve scope intersected with the RBS collection
 * scope, and the search runs with dumb-mode access for reliable data only. The hint text is the
 * signature's presentable form, linked to the matching symbol through the same navigation handler
 * id the attribute collector uses.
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
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable

internal class RbsRubyGlobalVariableTypeHintsProviderCollector(private val project: Project) : SharedBypassCollector {
    override fun collectFromElement(element: PsiElement, sink: InlayTreeSink) {
         when (element) {
             // global_variable = some_expression
             is RAssignmentExpression if element.parent is RCompoundStatement -> {
                 // Local, instance or other non-global targets return here, so nothing is added to
                 // the sink.
                 val variable = element.`object` as? RGlobalVariable ?: return
                 // Takes the resolve scope from the variable but the collection scope from the
                 // assignment.
                 val searchScope = variable.resolveScope.intersectWith(RbsSearchScope.collectionScope(element))

                 DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode {
                     // Unlike the attribute lookup, this one yields the symbol directly rather
                     // than through a context.
                     RbsRubyTypeSignatureUtil.findGlobalVariableTypeSignature(project, searchScope, variable).ifPresent { symbol, typeSignature ->
                         val position = InlineInlayPosition(element.textRange.startOffset, false)
                         sink.addPresentation(position, hintFormat = RbsRubyHintFormat.default) {
                             text(
                                 RbsRubyTypeSignaturePresenter.getPresentableText(typeSignature),
                                 InlayActionData(
                                     payload = SymbolPointerInlayActionPayload(symbol.createPointer()),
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
