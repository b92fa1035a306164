// Stand-in for the IDE platform's InspectionManager: makes problem descriptors, one manager per project.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InspectionManager {
  public InspectionManager(@NotNull Project project) {
  }

  public static @NotNull InspectionManager getInstance(@NotNull Project project) {
    return project.getService(InspectionManager.class);
  }

  /**
   * Every overload here drops onTheFly, and the last but one also drops isAfterEndOfLine. The
   * platform's descriptors keep both, so a problem placed after the end of a line is drawn past
   * that line's end there.
   */
  public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement psiElement, @NotNull String descriptionTemplate,
                                                            @Nullable LocalQuickFix fix, @NotNull ProblemHighlightType highlightType,
                                                            boolean onTheFly) {
    LocalQuickFix[] fixes = fix == null ? LocalQuickFix.EMPTY_ARRAY : new LocalQuickFix[]{fix};
    return new ProblemDescriptorBase(psiElement, psiElement, descriptionTemplate, fixes, highlightType, null);
  }

  public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement psiElement, @NotNull String descriptionTemplate,
                                                            boolean onTheFly, LocalQuickFix @Nullable [] fixes,
                                                            @NotNull ProblemHighlightType highlightType) {
    return new ProblemDescriptorBase(psiElement, psiElement, descriptionTemplate, fixes, highlightType, null);
  }

  public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement psiElement, @NotNull String descriptionTemplate,
                                                            LocalQuickFix @Nullable [] fixes, @NotNull ProblemHighlightType highlightType,
                                                            boolean onTheFly, boolean isAfterEndOfLine) {
    return new ProblemDescriptorBase(psiElement, psiElement, descriptionTemplate, fixes, highlightType, null);
  }

  /** The range is relative to the element. */
  public @NotNull ProblemDescriptor createProblemDescriptor(@NotNull PsiElement psiElement, @Nullable TextRange rangeInElement,
                                                            @NotNull String descriptionTemplate, @NotNull ProblemHighlightType highlightType,
                                                            boolean onTheFly, LocalQuickFix... fixes) {
    return new ProblemDescriptorBase(psiElement, psiElement, descriptionTemplate, fixes, highlightType, rangeInElement);
  }
}
