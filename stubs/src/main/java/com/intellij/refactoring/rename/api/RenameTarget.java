// Stand-in for the IDE platform's RenameTarget: what the user renames (a symbol), with the name
// shown in the rename dialog.
package com.intellij.refactoring.rename.api;

import com.intellij.model.Pointer;

import org.jetbrains.annotations.NotNull;

public interface RenameTarget {
  @NotNull Pointer<? extends RenameTarget> createPointer();

  @NotNull String getTargetName();
}
