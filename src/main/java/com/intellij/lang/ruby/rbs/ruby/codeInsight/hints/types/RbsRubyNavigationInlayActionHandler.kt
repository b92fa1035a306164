package com.intellij.lang.ruby.rbs.ruby.codeInsight.hints.types

import com.intellij.codeInsight.hints.declarative.InlayActionHandler
import com.intellij.codeInsight.hints.declarative.InlayActionPayload
import com.intellij.openapi.editor.event.EditorMouseEvent
import kotlinx.coroutines.runBlocking

/**
 * Click handler of the RBS type hints (id `rbs.ruby.navigation.handler`): navigates to the declarations of the
 * clicked hint's symbol.
 */
internal class RbsRubyNavigationInlayActionHandler : InlayActionHandler {
  override fun handleClick(e: EditorMouseEvent, payload: InlayActionPayload) {
    val project = e.editor.project ?: return
    // The click is handled in full before the host's call returns.
    runBlocking { handleClick(payload, project, e) }
  }
}
