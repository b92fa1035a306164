// Stand-in for the IDE platform's inlay click data: the payload a click hands to the handler with the given id.
package com.intellij.codeInsight.hints.declarative

import com.intellij.model.Pointer
import com.intellij.model.Symbol
import com.intellij.openapi.editor.event.EditorMouseEvent

data class InlayActionData(val payload: InlayActionPayload, val handlerId: String)

sealed interface InlayActionPayload

data class SymbolPointerInlayActionPayload(val pointer: Pointer<out Symbol>) : InlayActionPayload

/** Registered under a handler id; called when a hint piece with that id is clicked. */
interface InlayActionHandler {
  fun handleClick(e: EditorMouseEvent, payload: InlayActionPayload)
}
