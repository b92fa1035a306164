/*
 * Adds an inline `[self: Type]` hint to Ruby block calls whose method has an RBS block signature
 * with a self type. A name-properties index lookup first filters out methods without such a
 * signature, so only the remaining calls pay for resolving the full block signature. Both lookups
 * share one scope and run with dumb mode ignored for reliable index data, and the rendered type
 * links to the matched RBS symbol.
 */
package com.intellij.lang.ruby.rbs.ruby.codeInsight.hints.types

import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.InlayTreeSink
import com.intellij.codeInsight.hints.declarative.InlineInlayPosition
import com.intellij.codeInsight.hints.declarative.SharedBypassCollector
import com.intellij.codeInsight.hints.declarative.SymbolPointerInlayActionPayload
import com.intellij.lang.ruby.rbs.model.psi.RbsSearchScope
import com.intellij.lang.ruby.rbs.psi.index.RbsMethodNamePropertiesIndex
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeSignaturePresenter
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeSignatureUtil
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeVariableExtractor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.indexing.DumbModeAccessType
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeUtil
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RTypeWithNilability
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall

@Suppress("UnstableApiUsage")
internal class RbsRubyBlockSelfTypeHintsProviderCollector(private val project: Project)
    : SharedBypassCollector {

    override fun collectFromElement(element: PsiElement, sink: InlayTreeSink) {
        if (element !is RBlockCall) {
            return
        }
        // Limits lookups to RBS definitions that are both resolvable from this element and inside
        // the RBS collection scope.
        val searchScope = element.resolveScope.intersectWith(RbsSearchScope.collectionScope(element))
        val properties = DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(ThrowableComputable {
            val commandName = RubyPsiUtil.getCallCommand(element) ?: ""
            RbsMethodNamePropertiesIndex.getMethodProperties(project, searchScope, commandName)
        })
        // Cheap bail-out: if no RBS signature for this method name declares a block self type,
        // signature resolution is skipped.
        if (!properties.contains(RbsMethodNamePropertiesIndex.Property.HAS_BLOCK_TYPE_SIGNATURE_WITH_SELF_TYPE)) {
            return
        }
        val blockArguments = element.block.blockArguments
        // The hint goes after the element that follows the block arguments. A block without
        // arguments falls back to its first visible leaf, and a block with neither gets no hint.
        val anchor = blockArguments?.nextSibling
                     ?: PsiTreeUtil.getDeepestVisibleFirst(element.block)
                     ?: return

        DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode {
            // Runs only when a block signature matching this call is found, and adds a hint only
            // if that signature declares a self type.
            RbsRubyTypeSignatureUtil.findBlockCallTypeSignature(project, searchScope, element).ifPresent { context, signature ->
                val selfTypeSignature = signature.selfTypeSignature ?: return@ifPresent
                val relatedToPrevious = false
                val position = InlineInlayPosition(anchor.textRange.endOffset, relatedToPrevious)
                sink.addPresentation(position, hintFormat = RbsRubyHintFormat.default) {
                    val callOwnerType = RTypeUtil.getTypeForReceiver(element)
                    val classTypeVariables = RbsRubyTypeVariableExtractor.getTypeArguments(callOwnerType)
                    // Class type arguments come from the receiver's type, and method type
                    // variables come from the signature that matched this call. They are unwrapped
                    // to their bare types before substitution.
                    val methodTypeVariables = RbsRubyTypeVariableExtractor.extractMethodTypeVariableTypes(element, context.matchingTypeSignature)
                        .map { (it as RTypeWithNilability).type }
                    val presentableText = RbsRubyTypeSignaturePresenter.getPresentableText(classTypeVariables, methodTypeVariables, selfTypeSignature)

                    // Only the type text carries the navigation action, so the brackets and the
                    // `self:` label are not clickable.
                    val actionData = InlayActionData(SymbolPointerInlayActionPayload(context.symbol.createPointer()), "rbs.ruby.navigation.handler")
                    text("[self: ")
                    text(presentableText, actionData)
                    text("]")
                }
            }
        }
    }
}
