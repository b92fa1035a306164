// Stand-in for the IDE platform's PlatformPatterns: where PSI element patterns start.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class PlatformPatterns {
  public static @NotNull PsiElementPattern.Capture<PsiElement> psiElement() {
    return psiElement(PsiElement.class);
  }

  public static <T extends PsiElement> @NotNull PsiElementPattern.Capture<T> psiElement(@NotNull Class<T> aClass) {
    return new PsiElementPattern.Capture<>(aClass);
  }
}
