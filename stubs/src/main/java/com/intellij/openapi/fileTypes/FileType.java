// Stand-in for the IDE platform's FileType: names a kind of file and its default extension.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FileType {
  @NotNull String getName();

  @NotNull String getDescription();

  @NotNull String getDefaultExtension();

  @Nullable Icon getIcon();
}
