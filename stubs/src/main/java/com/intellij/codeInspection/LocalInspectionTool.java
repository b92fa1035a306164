// Stand-in for the IDE platform's LocalInspectionTool: an inspection of one file at a time; its visitor is given
// every element of the file and reports to the holder.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public abstract class LocalInspectionTool {
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    return new PsiElementVisitor() {
    };
  }
}
