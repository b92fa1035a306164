// Stand-in for the Ruby plug-in's NavigationTarget: a place to navigate to (an element and a range
// in its file). Targets sort by file path, then offset, so lists of them come in a stable order.
package org.jetbrains.plugins.ruby.model.navigation;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.backend.presentation.TargetPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

public interface NavigationTarget extends Comparable<NavigationTarget> {
  @NotNull PsiElement getNavigationElement();

  /**
   * In file coordinates.
   */
  @NotNull TextRange getNavigationRange();

  @NotNull TargetPresentation getTargetPresentation();

  /**
   * The path of the target's file, or its name when the file is not on disk.
   */
  default @NotNull String getFilePath() {
    PsiFile file = getNavigationElement().getContainingFile();
    if (file == null) return "";
    VirtualFile virtualFile = file.getVirtualFile();
    return virtualFile != null ? virtualFile.getPath() : file.getName();
  }

  @Override
  default int compareTo(@NotNull NavigationTarget other) {
    return Comparator.comparing(NavigationTarget::getFilePath)
      .thenComparingInt((NavigationTarget it) -> it.getNavigationRange().getStartOffset())
      .thenComparing(it -> it.getTargetPresentation().getPresentableText())
      .compare(this, other);
  }
}
