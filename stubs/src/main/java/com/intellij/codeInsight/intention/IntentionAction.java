// Stand-in for the IDE platform's IntentionAction: an action offered at the caret (or with an annotation) that
// edits the file when invoked.
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public interface IntentionAction extends FileModifier {
  /** The name shown in the list of actions. */
  @NotNull String getText();

  @NotNull String getFamilyName();

  boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file);

  void invoke(@NotNull Project project, Editor editor, PsiFile file);
}
