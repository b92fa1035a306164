// Stand-in for the IDE platform's declarative InlayHintsProvider: makes the collector of hints for one file.
package com.intellij.codeInsight.hints.declarative

import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile

interface InlayHintsProvider {
  /** Null when the file gets no hints from this provider. */
  fun createCollector(file: PsiFile, editor: Editor): InlayHintsCollector?
}

/** What a provider collects with: a SharedBypassCollector (or an OwnBypassCollector). */
interface InlayHintsCollector
