// Stand-in for the IDE platform's ProblemDescriptor: a reported problem (elements, range in them, message,
// highlight type, fixes).
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ProblemDescriptor {
  @NotNull PsiElement getPsiElement();

  /** Relative to getPsiElement(); null means the whole element. */
  @Nullable TextRange getTextRangeInElement();

  /** The problem's range in file coordinates. */
  @NotNull TextRange getTextRange();

  @NotNull String getDescriptionTemplate();

  @NotNull ProblemHighlightType getHighlightType();

  LocalQuickFix @NotNull [] getFixes();

  default @NotNull Project getProject() {
    return getPsiElement().getProject();
  }
}
