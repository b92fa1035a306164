// Stand-in for the IDE platform's SymbolRenameTargetFactory: the extension that says what renaming
// a symbol renames; the stand-in's RenameRunner asks each registered factory in turn.
package com.intellij.refactoring.rename.symbol;

import com.intellij.model.Symbol;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.rename.api.RenameTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SymbolRenameTargetFactory {
  /**
   * Null when this factory does not rename {@code symbol}.
   */
  @Nullable RenameTarget renameTarget(@NotNull Project project, @NotNull Symbol symbol);
}
