// Stand-in for the IDE platform's declarative inlay hints pass (no such single class there): the example registers
// the hint providers and click handlers plugin.xml lists, then collects a file's hints or clicks one. Each
// provider's collector is made with an editor of the file; shared-bypass collectors are given every element of
// the file (the file first, then its descendants in document order).
package com.intellij.codeInsight.hints.declarative

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.EditorMouseEvent
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import java.awt.Canvas
import java.awt.event.MouseEvent

class StandInInlayHints {
  /** One text piece of a hint and what a click on it does. */
  data class Piece(val text: String, val actionData: InlayActionData?)

  /** A hint: its position, the offset that position stands for (a line's end offset for EndOfLinePosition), its pieces. */
  data class Hint(val position: InlayPosition, val offset: Int, val pieces: List<Piece>) {
    val text: String get() = pieces.joinToString("") { it.text }

    /** The first clickable piece's action data. */
    val actionData: InlayActionData? get() = pieces.firstNotNullOfOrNull { it.actionData }
  }

  private val providers = mutableListOf<Pair<Language?, InlayHintsProvider>>()
  private val handlers = mutableMapOf<String, InlayActionHandler>()

  /** A null language means every language. */
  fun registerProvider(language: Language?, provider: InlayHintsProvider) {
    providers += language to provider
  }

  fun registerHandler(handlerId: String, handler: InlayActionHandler) {
    handlers[handlerId] = handler
  }

  /** The file's hints, ordered by offset (in the order they were added at one offset). */
  fun collect(file: PsiFile): List<Hint> {
    val editor = editorOf(file)
    val document = editor.document
    val hints = mutableListOf<Hint>()
    val sink = object : InlayTreeSink {
      // The tooltip and hint format are not kept; a Hint holds only the position, its offset and
      // the pieces.
      override fun addPresentation(position: InlayPosition, tooltip: String?, hintFormat: HintFormat, builder: PresentationTreeBuilder.() -> Unit) {
        val pieces = mutableListOf<Piece>()
        object : PresentationTreeBuilder {
          override fun text(text: String, actionData: InlayActionData?) {
            pieces += Piece(text, actionData)
          }
        }.builder()
        val offset = when (position) {
          is InlineInlayPosition -> position.offset
          is EndOfLinePosition -> document.getLineEndOffset(position.line)
        }
        hints += Hint(position, offset, pieces)
      }
    }
    val collectors = providers
      .filter { (language, _) -> language == null || language == file.language }
      .mapNotNull { (_, provider) -> provider.createCollector(file, editor) as? SharedBypassCollector }
    if (collectors.isNotEmpty()) {
      walk(file) { element -> collectors.forEach { it.collectFromElement(element, sink) } }
    }
    return hints.sortedBy { it.offset }
  }

  /**
   * Clicks hint [index] (0-based, in collect's order): its first clickable piece's handler gets the payload, on
   * this thread. Returns false when the hint has no clickable piece or no handler is registered for it.
   */
  fun click(file: PsiFile, index: Int): Boolean {
    val hint = collect(file)[index]
    val actionData = hint.actionData ?: return false
    val handler = handlers[actionData.handlerId] ?: return false
    val mouseEvent = MouseEvent(Canvas(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 0, 0, 1, false)
    val editor = editorOf(file)
    editor.caretModel.moveToOffset(hint.offset)
    handler.handleClick(EditorMouseEvent(editor, mouseEvent), actionData.payload)
    return true
  }

  private fun editorOf(file: PsiFile): Editor {
    val document = PsiDocumentManager.getInstance(file.project).getDocument(file)!!
    return EditorImpl(document, file.project, file.language)
  }

  private fun walk(element: PsiElement, visit: (PsiElement) -> Unit) {
    visit(element)
    var child = element.firstChild
    while (child != null) {
      walk(child, visit)
      child = child.nextSibling
    }
  }
}
