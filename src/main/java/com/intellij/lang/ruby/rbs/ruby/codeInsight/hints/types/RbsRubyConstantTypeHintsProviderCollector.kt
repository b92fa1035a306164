/*
 * Adds an inline type hint to a statement-level constant assignment, showing the constant's RBS
 * type and linking it to the RBS symbol that declares it. The assigned constant is taken from the
 * assignment target. Its signature is then looked up in the element's resolve scope intersected
 * with the RBS collection scope, with dumb mode ignored for reliable index data.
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
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant

/**
 * Inlay for constants or nested constants
 * E.g.
 *  ```Ruby
 *  A = 1 #[[Integer]]
 *  A::B::C = 1 #[[Integer]]
 *  ```
 */
@Suppress("UnstableApiUsage")
internal class RbsRubyConstantTypeHintsProviderCollector(private val project: Project)
    : SharedBypassCollector {

    override fun collectFromElement(element: PsiElement, sink: InlayTreeSink) {
        // Only assignments whose parent is a compound statement qualify, so assignments nested
        // inside other expressions get no hint.
        if (element !is RAssignmentExpression || element.parent !is RCompoundStatement) {
            return
        } else {
            val constant = getConstant(element) ?: return
            val searchScope = constant.resolveScope.intersectWith(RbsSearchScope.collectionScope(element))
            DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode {
                RbsRubyTypeSignatureUtil.findConstantTypeSignature(project, searchScope, constant).ifPresent { symbol, signature ->
                    sink.addPresentation(InlineInlayPosition(constant.textOffset, false), hintFormat = RbsRubyHintFormat.default) {
                        val presentableText = RbsRubyTypeSignaturePresenter.getPresentableText(signature)
                        val actionData = InlayActionData(
                            SymbolPointerInlayActionPayload(symbol.createPointer()),
                            "rbs.ruby.navigation.handler"
                        )
                        text(presentableText, actionData)
                    }
                }
            }
            return
        }
    }

    /**
     * Picks the constant being assigned: for `A::B::C = 1` that is the last constant `C`, and for
     * `A = 1` it is `A`. Any other target, or a colon reference whose last entry is not an
     * RConstant, gives null and no hint.
     */
    private fun getConstant(assignment: RAssignmentExpression): RConstant? {
        return when (val obj = assignment.`object`) {
            is RColonReference -> {
                val constants = obj.constantList
                constants.lastOrNull() as? RConstant
            }
            is RConstant -> obj
            else -> null
        }
    }
}
