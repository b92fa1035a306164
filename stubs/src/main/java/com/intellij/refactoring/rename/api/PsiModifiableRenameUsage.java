// Stand-in for the IDE platform's PsiModifiableRenameUsage: a rename usage at a file range that
// is updated by its file updater.
package com.intellij.refactoring.rename.api;

import java.util.List;

public interface PsiModifiableRenameUsage extends PsiRenameUsage, ModifiableRenameUsage {
  /**
   * The usual update: the usage's range is replaced with the new name.
   */
  FileUpdater TEXT_REPLACEMENT_UPDATER = (usage, newName) -> {
    PsiRenameUsage psiUsage = (PsiRenameUsage)usage;
    return List.of(FileOperation.modifyFile(psiUsage.getFile(), psiUsage.getRange(), newName));
  };
}
