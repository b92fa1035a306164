// Stand-in for the IDE platform's ModifiableRenameUsage: a rename usage that says how its file
// changes for a new name.
package com.intellij.refactoring.rename.api;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModifiableRenameUsage extends RenameUsage {
  /**
   * Null when the usage cannot be updated (it is only reported).
   */
  @Nullable FileUpdater getFileUpdater();

  interface FileUpdater {
    /**
     * The edits that rename {@code usage} to {@code newName}; the rename applies them all together.
     */
    @NotNull Collection<? extends FileOperation> prepareFileUpdate(@NotNull ModifiableRenameUsage usage, @NotNull String newName);
  }
}
