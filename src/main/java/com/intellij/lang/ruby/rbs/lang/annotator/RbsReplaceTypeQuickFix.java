/*
 * Quick fix that puts "untyped" in place of the reported part of a type's text, keeps the text
 * outside that part, and swaps in the type parsed from the result.
 */
package com.intellij.lang.ruby.rbs.lang.annotator;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiElementFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.ruby.rbs.frontback.RbsBundle;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Puts {@code untyped}, which every context allows, in place of a keyword type the context forbids;
 * a trailing {@code ?} stays.
 */
public final class RbsReplaceTypeQuickFix implements LocalQuickFix {
  /**
   * Appears only in the label.
   */
  private final @NotNull String myTypeText;

  public RbsReplaceTypeQuickFix(@NotNull String typeText) {
    myTypeText = typeText;
  }

  @Override
  public @NotNull String getFamilyName() {
    return RbsBundle.message("rbs.annotation.type.contexts.keyword.in.invalid.context.replace.quickfix.name", myTypeText);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement type = descriptor.getPsiElement();
    String text = type.getText();
    // When the descriptor gives no range, the whole text is replaced.
    TextRange range = Objects.requireNonNullElse(descriptor.getTextRangeInElement(), TextRange.allOf(text));
    // Example: text "void?" with range 0 to 4 gives "untyped" plus "?", that is "untyped?".
    String newText = text.substring(0, range.getStartOffset()) + "untyped" + text.substring(range.getEndOffset());
    type.replace(RbsPsiElementFactory.createType(project, newText));
  }
}
