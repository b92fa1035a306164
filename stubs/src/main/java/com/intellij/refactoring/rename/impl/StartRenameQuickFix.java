// Stand-in for the IDE platform's StartRenameQuickFix: a fix that starts renaming its target.
// Applying it needs the new name, so here it only carries the target.
package com.intellij.refactoring.rename.impl;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.rename.api.RenameTarget;

import org.jetbrains.annotations.NotNull;

public final class StartRenameQuickFix implements IntentionAction {
  private final @NotNull RenameTarget myTarget;

  public StartRenameQuickFix(@NotNull RenameTarget target) {
    myTarget = target;
  }

  @Override
  public @NotNull String getText() {
    return "Rename '" + myTarget.getTargetName() + "'";
  }

  @Override
  public @NotNull String getFamilyName() {
    return "Rename";
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    return true;
  }

  /** The platform opens the rename session here, which asks the user for the name; the stand-in has no UI to ask. */
  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
  }

  @Override
  public @NotNull String toString() {
    return getText();
  }
}
