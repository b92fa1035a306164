// Stand-in for the IDE platform's inlay positions: inline at an offset, or at the end of a line.
package com.intellij.codeInsight.hints.declarative

sealed interface InlayPosition

/** relatedToPrevious: the hint belongs to the text before the offset (it stays with it when text is typed there). */
data class InlineInlayPosition(val offset: Int, val relatedToPrevious: Boolean) : InlayPosition

/** line: 0-based line number. */
data class EndOfLinePosition(val line: Int) : InlayPosition
