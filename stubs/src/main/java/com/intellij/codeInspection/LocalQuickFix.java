// Stand-in for the IDE platform's LocalQuickFix: a fix of one reported problem, applied with its descriptor.
package com.intellij.codeInspection;

import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public interface LocalQuickFix extends FileModifier {
  LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];

  /** The name shown for this fix; the family name unless the fix says more. */
  default @NotNull String getName() {
    return getFamilyName();
  }

  /** The name shared by fixes of one kind. */
  @NotNull String getFamilyName();

  void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor);
}
