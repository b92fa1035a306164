// Stand-in for the IDE platform's ProblemDescriptorBase: the plain ProblemDescriptor.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProblemDescriptorBase implements ProblemDescriptor {
  /**
   * This stub holds the elements as plain references. The platform's descriptor keeps smart
   * pointers to them, so they can be found again after the file changes.
   */
  private final @NotNull PsiElement myStartElement;
  private final @NotNull PsiElement myEndElement;
  private final @NotNull String myDescriptionTemplate;
  private final LocalQuickFix @NotNull [] myFixes;
  private final @NotNull ProblemHighlightType myHighlightType;
  private final @Nullable TextRange myRangeInElement;

  public ProblemDescriptorBase(@NotNull PsiElement startElement, @NotNull PsiElement endElement, @NotNull String descriptionTemplate,
                               LocalQuickFix @Nullable [] fixes, @NotNull ProblemHighlightType highlightType,
                               @Nullable TextRange rangeInElement) {
    myStartElement = startElement;
    myEndElement = endElement;
    myDescriptionTemplate = descriptionTemplate;
    myFixes = fixes == null ? LocalQuickFix.EMPTY_ARRAY : fixes.clone();
    myHighlightType = highlightType;
    myRangeInElement = rangeInElement;
  }

  @Override
  public @NotNull PsiElement getPsiElement() {
    return myStartElement;
  }

  @Override
  public @Nullable TextRange getTextRangeInElement() {
    return myRangeInElement;
  }

  @Override
  public @NotNull TextRange getTextRange() {
    if (myRangeInElement != null) return myRangeInElement.shiftRight(myStartElement.getTextRange().getStartOffset());
    return new TextRange(myStartElement.getTextRange().getStartOffset(), myEndElement.getTextRange().getEndOffset());
  }

  @Override
  public @NotNull String getDescriptionTemplate() {
    return myDescriptionTemplate;
  }

  @Override
  public @NotNull ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  @Override
  public LocalQuickFix @NotNull [] getFixes() {
    return myFixes.clone();
  }

  @Override
  public String toString() {
    return myDescriptionTemplate;
  }
}
