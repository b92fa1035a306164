// Stand-in for the IDE platform's InlayTreeSink and PresentationTreeBuilder: where collectors put hints; each
// hint is a position, a format and the text pieces the builder block adds (each piece may be clickable).
package com.intellij.codeInsight.hints.declarative

interface InlayTreeSink {
  fun addPresentation(
    position: InlayPosition,
    tooltip: String? = null,
    hintFormat: HintFormat,
    builder: PresentationTreeBuilder.() -> Unit,
  )
}

interface PresentationTreeBuilder {
  /** A piece of text; a click on it calls the handler that the action data names, with its payload. */
  fun text(text: String, actionData: InlayActionData? = null)
}
