// Stand-in for the IDE platform's AsyncFileListener: told of file events before they are applied, it returns
// what to do once they are (VirtualFileManager delivers them here).
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AsyncFileListener {
  /** Null when none of the events concerns this listener. */
  @Nullable ChangeApplier prepareChange(@NotNull List<? extends VFileEvent> events);

  interface ChangeApplier {
    default void beforeVfsChange() {
    }

    default void afterVfsChange() {
    }
  }
}
