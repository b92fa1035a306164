// Stand-in for the IDE platform's PsiFile: the PSI root of one file of a project.
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiFile extends PsiElement {
  @NotNull String getName();

  @Nullable VirtualFile getVirtualFile();

  @NotNull FileViewProvider getViewProvider();

  @NotNull FileType getFileType();

  @Override
  @NotNull Project getProject();

  @Override
  default @NotNull PsiFile getContainingFile() {
    return this;
  }

  /**
   * Always this, even for copies, unlike the platform.
   */
  default @NotNull PsiFile getOriginalFile() {
    return this;
  }

  /** Counts the edits made to this file's tree. */
  long getModificationStamp();
}
