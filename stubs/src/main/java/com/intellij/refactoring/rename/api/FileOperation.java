// Stand-in for the IDE platform's FileOperation: one edit a rename makes, either replacing a text
// range of a file or renaming the file. Whoever runs the rename applies them (text edits of one
// file from the last range to the first, so earlier offsets stay valid).
package com.intellij.refactoring.rename.api;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public sealed interface FileOperation {
  static @NotNull FileOperation modifyFile(@NotNull PsiFile file, @NotNull TextRange range, @NotNull String newText) {
    return new ModifyText(file, range, newText);
  }

  static @NotNull FileOperation renameFile(@NotNull PsiFile file, @NotNull String newName) {
    return new RenameFile(file, newName);
  }

  /**
   * {@code range} is in file coordinates of the text before any edit.
   */
  record ModifyText(@NotNull PsiFile file, @NotNull TextRange range, @NotNull String newText) implements FileOperation {
  }

  /**
   * {@code newName} is the file's new name, without directory.
   */
  record RenameFile(@NotNull PsiFile file, @NotNull String newName) implements FileOperation {
  }
}
