// Stand-in for the IDE platform's AnnotationBuilder: sets an annotation's range, fixes and highlight type;
// create() records it with the holder.
package com.intellij.lang.annotation;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface AnnotationBuilder {
  /** In file coordinates. */
  @NotNull AnnotationBuilder range(@NotNull TextRange range);

  @NotNull AnnotationBuilder range(@NotNull PsiElement element);

  @NotNull AnnotationBuilder withFix(@NotNull IntentionAction fix);

  /** A local quick fix, applied with the descriptor. */
  @NotNull FixBuilder newLocalQuickFix(@NotNull LocalQuickFix fix, @NotNull ProblemDescriptor problemDescriptor);

  void create();

  interface FixBuilder {
    /** Adds the fix to the annotation and returns to its builder. */
    @NotNull AnnotationBuilder registerFix();
  }
}
