/*
 * Turns a click on an RBS type hint into navigation. The blocking entry point hands the mouse
 * event to a suspending routine. That routine first collects the declarations of the clicked
 * symbol inside a read action, then switches to the UI thread to jump or show a chooser. The list
 * is complete before the UI step starts, so the popup never touches PSI.
 */
package com.intellij.lang.ruby.rbs.ruby.codeInsight.hints.types

import com.intellij.codeInsight.hints.declarative.InlayActionHandler
import com.intellij.codeInsight.hints.declarative.InlayActionPayload
import com.intellij.codeInsight.hints.declarative.SymbolPointerInlayActionPayload
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.ruby.rbs.frontback.RbsBundle
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.indexing.DumbModeAccessType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget
import org.jetbrains.plugins.ruby.model.navigation.NavigationTargetPopup

/**
 * Click handler of the RBS type hints (id `rbs.ruby.navigation.handler`): navigates to the declarations of the
 * clicked hint's symbol.
 */
internal class RbsRubyNavigationInlayActionHandler : InlayActionHandler {
  override fun handleClick(e: EditorMouseEvent, payload: InlayActionPayload) {
    // A click in an editor that belongs to no project does nothing.
    val project = e.editor.project ?: return
    // The click is handled in full before the host's call returns.
    runBlocking { handleClick(payload, project, e) }
  }
}

internal suspend fun handleClick(payload: InlayActionPayload, project: Project, e: EditorMouseEvent) {
  val targets =
    readAction {
      // The cast assumes every payload routed to this handler is a symbol pointer. A pointer whose
      // symbol is gone, or whose symbol is not navigatable, gives an empty target list.
      val symbol = (payload as SymbolPointerInlayActionPayload).pointer.dereference() as? NavigatableSymbol ?: return@readAction emptyList()
      // Index data may be read while indexing runs, but only data marked reliable. This matches
      // the DumbAware providers that create these hints.
      DumbModeAccessType.RELIABLE_DATA_ONLY.ignoreDumbMode(ThrowableComputable<Collection<NavigationTarget>, RuntimeException> {
        symbol.getNavigationTargets(project)
      })
    }

  withContext(Dispatchers.EDT) {
    // The popup, if one is needed, is placed at the screen point of the click.
    NavigationTargetPopup.builder(targets)
      .withTitle(RbsBundle.message("rbs.inlay.hints.choose.declaration.title"))
      .navigateOrShow(RelativePoint(e.mouseEvent))
  }
}
