/*
 * Adds a hint after a class or module name that lists its type variables as declared in RBS. The
 * name is mapped to its enclosing Ruby class or module and turned into an RBS container symbol by
 * fully qualified name. The symbol's type variables are fetched with dumb mode ignored for
 * reliable index data. Grouped by position, they are formatted into one bracketed string, and
 * clicking the hint navigates to the container symbol.
 */
package com.intellij.lang.ruby.rbs.ruby.codeInsight.hints.types

import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.InlayTreeSink
import com.intellij.codeInsight.hints.declarative.InlineInlayPosition
import com.intellij.codeInsight.hints.declarative.SharedBypassCollector
import com.intellij.codeInsight.hints.declarative.SymbolPointerInlayActionPayload
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol
import com.intellij.lang.ruby.rbs.model.impl.RbsContainerTypeVariableSymbol
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol
import com.intellij.lang.ruby.rbs.model.psi.RbsSearchScope
import com.intellij.lang.ruby.rbs.util.Fqn
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.psi.PsiElement
import com.intellij.util.containers.MultiMap
import com.intellij.util.indexing.DumbModeAccessType
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.classes.RClassNavigator
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.modules.RModuleNavigator

/**
 * Shows the type variables of a class or module after its name, one slot per position,
 * e.g. `class Foo[T]`; alternative names are joined with ` | `, unknown slots show `_`.
 */
@Suppress("UnstableApiUsage")
internal class RbsRubyContainerTypeHintsProviderCollector(private val project: Project)
    : SharedBypassCollector {

    override fun collectFromElement(element: PsiElement, sink: InlayTreeSink) {
        if (element !is RName) {
            return
        } else {
            // Class is tried before module, and a name that belongs to neither produces no hint.
            val rubyContainerElement = RClassNavigator.getByName(element) ?: RModuleNavigator.getByName(element) ?: return
            val containerSymbol: RbsContainerSymbol = when (rubyContainerElement) {
                is RClass -> RbsClassSymbol(Fqn.of(rubyContainerElement.fqnWithNesting))
                is RModule -> RbsModuleSymbol(Fqn.of(rubyContainerElement.fqnWithNesting))
                else -> return
            }
            val searchScope = element.resolveScope.intersectWith(RbsSearchScope.collectionScope(element))
            // A null result, meaning no type variables were found, ends collection without an
            // inlay.
            val hint = DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(ThrowableComputable {
                val typeVariables = containerSymbol.getTypeVariableSymbols(project, searchScope)
                generateHint(typeVariables)
            }) ?: return

            // The hint is placed at the end of the name and bound to it, so it reads as `Foo[T]`.
            val position = InlineInlayPosition(element.textRange.endOffset, true)
            sink.addPresentation(position, hintFormat = RbsRubyHintFormat.default) {
                val actionData = InlayActionData(
                    SymbolPointerInlayActionPayload(containerSymbol.createPointer()), "rbs.ruby.navigation.handler"
                )
                text(hint, actionData)
            }
        }
    }

    /**
     * Keys are type-variable positions, and every slot from 0 to the highest key is filled. For
     * {0: [T, T, U], 2: [V]} the result is `[T | U, _, V]`: duplicates collapse, alternatives
     * join, and the empty slot 1 becomes `_`.
     */
    private fun generateHint(typeVariables: MultiMap<Int, RbsContainerTypeVariableSymbol>): String? {
        val typeVariableNames = mutableListOf<String>()
        // An empty map has no maximum, so the length is 0 and the function returns null.
        val length = (typeVariables.keySet().maxOfOrNull { it + 1 } ?: 0)
        for (index in 0 until length) {
            val name = typeVariables[index]
                .asSequence()
                .map { it.name }
                .distinct()
                .reduceOrNull { x, y -> "$x | $y" } ?: "_"

            typeVariableNames += name
        }
        if (typeVariableNames.isEmpty()) {
            return null
        }
        return "[${typeVariableNames.joinToString(", ")}]"
    }
}
