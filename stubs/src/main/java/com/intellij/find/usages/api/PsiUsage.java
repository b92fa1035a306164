// Stand-in for the IDE platform's PsiUsage: a usage at a range of a PSI file.
package com.intellij.find.usages.api;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.usages.impl.rules.UsageType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiUsage extends Usage {
  @NotNull PsiFile getFile();

  /**
   * In file coordinates.
   */
  @NotNull TextRange getRange();

  default @Nullable UsageType getUsageType() {
    return null;
  }
}
