// Stand-in for the IDE platform's VFileEvent: one change of a file on disk, as file listeners receive it.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VFileEvent {
  /** The file the event is about; null when it does not exist (e.g. a created file deleted again). */
  public abstract @Nullable VirtualFile getFile();

  public abstract @NotNull String getPath();

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getPath() + ")";
  }
}
