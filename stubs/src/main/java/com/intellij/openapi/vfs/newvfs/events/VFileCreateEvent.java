// Stand-in for the IDE platform's VFileCreateEvent: a file was created in a folder.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VFileCreateEvent extends VFileEvent {
  private final VirtualFile myParent;
  private final String myChildName;

  public VFileCreateEvent(@NotNull VirtualFile parent, @NotNull String childName) {
    myParent = parent;
    myChildName = childName;
  }

  /** The created file, found on disk; null when it is gone again. */
  @Override
  public @Nullable VirtualFile getFile() {
    return myParent.findChild(myChildName);
  }

  @Override
  public @NotNull String getPath() {
    return myParent.getPath() + "/" + myChildName;
  }
}
