// Stand-in for the IDE platform's PsiFileFactory: parses text into a PsiFile that lives in memory only.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PsiFileFactory {
  private final PsiManager myManager;

  private PsiFileFactory(@NotNull PsiManager manager) {
    myManager = manager;
  }

  public static @NotNull PsiFileFactory getInstance(@NotNull Project project) {
    // New each call, unlike the platform's service.
    return new PsiFileFactory(PsiManager.getInstance(project));
  }

  public @Nullable PsiFile createFileFromText(@NotNull String name, @NotNull Language language, @NotNull CharSequence text) {
    return myManager.createFile(null, name, language, text);
  }
}
