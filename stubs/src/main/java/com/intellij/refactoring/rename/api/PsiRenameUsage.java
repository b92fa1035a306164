// Stand-in for the IDE platform's PsiRenameUsage: a rename usage at a range of a PSI file.
package com.intellij.refactoring.rename.api;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public interface PsiRenameUsage extends RenameUsage {
  @NotNull PsiFile getFile();

  /**
   * In file coordinates.
   */
  @NotNull TextRange getRange();
}
