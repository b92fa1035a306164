// Stand-in for the IDE platform's PsiElementBaseIntentionAction: an intention that works on the leaf at the caret
// (or the one right before it when the caret is at its end).
package com.intellij.codeInsight.intention;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PsiElementBaseIntentionAction extends BaseIntentionAction {
  public abstract void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element);

  public abstract boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element);

  @Override
  public final boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    PsiElement element = getElement(editor, file);
    return element != null && isAvailable(project, editor, element);
  }

  @Override
  public final void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    PsiElement element = getElement(editor, file);
    if (element != null) invoke(project, editor, element);
  }

  private static @Nullable PsiElement getElement(Editor editor, PsiFile file) {
    if (editor == null || file == null) return null;
    int offset = editor.getCaretModel().getOffset();
    PsiElement element = file.findElementAt(offset);
    return element != null || offset == 0 ? element : file.findElementAt(offset - 1);
  }
}
