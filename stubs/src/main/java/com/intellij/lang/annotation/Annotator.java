// Stand-in for the IDE platform's Annotator: called for every PSI element of a file of its language, reports
// problems through the holder.
package com.intellij.lang.annotation;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public interface Annotator {
  void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder);
}
