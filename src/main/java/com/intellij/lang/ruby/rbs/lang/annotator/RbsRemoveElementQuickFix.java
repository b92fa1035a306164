package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ruby.rbs.psi.RbsStatementElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Deletes the element the problem was reported on.
 */
abstract class RbsRemoveElementQuickFix implements LocalQuickFix {
  private final @NotNull String myName;

  /**
   * The name serves as the family name, so fixes with different texts form separate families.
   */
  RbsRemoveElementQuickFix(@NotNull String name) {
    myName = name;
  }

  @Override
  public @NotNull String getFamilyName() {
    return myName;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // A statement takes the line break and indent before it, so its line goes away; a part of a
    // statement takes the space after it, so no double space is left.
    PsiElement space = element instanceof RbsStatementElement ? PsiTreeUtil.prevLeaf(element) : PsiTreeUtil.nextLeaf(element);
    // Only a whitespace leaf is removed; a neighbouring token is never touched. At the start or
    // end of the file nothing extra goes.
    if (space instanceof PsiWhiteSpace) space.delete();
    element.delete();
  }
}
