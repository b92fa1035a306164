package com.intellij.lang.ruby.rbs.ruby.codeInsight.hints.types

import com.intellij.codeInsight.hints.declarative.InlayHintsCollector
import com.intellij.codeInsight.hints.declarative.InlayHintsProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiFile
import org.jetbrains.annotations.VisibleForTesting

/**
 * Inlay provider that shows RBS-declared attribute types before the names in Ruby attr_* calls; marked DumbAware so hints are still offered during indexing.
 */
@VisibleForTesting
internal class RbsRubyAttributeTypeHintsProvider : InlayHintsProvider, DumbAware {
  /**
   * Each pass gets a new collector holding only the project; the editor is not used.
   */
  override fun createCollector(file: PsiFile, editor: Editor): InlayHintsCollector {
    return RbsRubyAttributeTypeHintsProviderCollector(file.project)
  }
}
