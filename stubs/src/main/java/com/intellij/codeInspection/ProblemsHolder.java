// Stand-in for the IDE platform's ProblemsHolder: collects the problems an inspection's visitor reports in one file.
package com.intellij.codeInspection;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProblemsHolder {
  private final @NotNull InspectionManager myManager;
  private final @NotNull PsiFile myFile;
  private final boolean myOnTheFly;
  private final List<ProblemDescriptor> myProblems = new ArrayList<>();

  public ProblemsHolder(@NotNull InspectionManager manager, @NotNull PsiFile file, boolean onTheFly) {
    myManager = manager;
    myFile = file;
    myOnTheFly = onTheFly;
  }

  public void registerProblem(@NotNull PsiElement psiElement, @NotNull String descriptionTemplate, LocalQuickFix @Nullable ... fixes) {
    registerProblem(psiElement, descriptionTemplate, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, fixes);
  }

  public void registerProblem(@NotNull PsiElement psiElement, @NotNull String descriptionTemplate,
                              @NotNull ProblemHighlightType highlightType, LocalQuickFix @Nullable ... fixes) {
    registerProblem(myManager.createProblemDescriptor(psiElement, descriptionTemplate, myOnTheFly, fixes, highlightType));
  }

  /** The range is relative to the element. */
  public void registerProblem(@NotNull PsiElement psiElement, @Nullable TextRange rangeInElement, @NotNull String descriptionTemplate,
                              LocalQuickFix @Nullable ... fixes) {
    registerProblem(myManager.createProblemDescriptor(psiElement, rangeInElement, descriptionTemplate,
                                                      ProblemHighlightType.GENERIC_ERROR_OR_WARNING, myOnTheFly,
                                                      fixes == null ? LocalQuickFix.EMPTY_ARRAY : fixes));
  }

  public void registerProblem(@NotNull ProblemDescriptor problemDescriptor) {
    myProblems.add(problemDescriptor);
  }

  public @NotNull List<ProblemDescriptor> getResults() {
    return List.copyOf(myProblems);
  }

  public int getResultCount() {
    return myProblems.size();
  }

  public boolean hasResults() {
    return !myProblems.isEmpty();
  }

  public @NotNull PsiFile getFile() {
    return myFile;
  }

  public @NotNull Project getProject() {
    return myFile.getProject();
  }

  public @NotNull InspectionManager getManager() {
    return myManager;
  }

  public boolean isOnTheFly() {
    return myOnTheFly;
  }
}
