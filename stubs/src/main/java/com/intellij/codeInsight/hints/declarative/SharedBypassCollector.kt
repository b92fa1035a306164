// Stand-in for the IDE platform's SharedBypassCollector: a collector the host gives every element of the file,
// in one walk it shares with the other providers' collectors.
package com.intellij.codeInsight.hints.declarative

import com.intellij.psi.PsiElement

interface SharedBypassCollector : InlayHintsCollector {
  fun collectFromElement(element: PsiElement, sink: InlayTreeSink)
}
