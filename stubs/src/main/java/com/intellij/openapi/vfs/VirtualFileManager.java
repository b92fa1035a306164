// Stand-in for the IDE platform's VirtualFileManager: holds the async file listeners (plugin.xml's
// vfs.asyncListener entries, registered by the host) and delivers file events to them. The stand-in VFS reads
// the disk directly and notices no changes itself, so the host reports them through fireEvents/fileChanged.
package com.intellij.openapi.vfs;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileDeleteEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class VirtualFileManager {
  private static final VirtualFileManager INSTANCE = new VirtualFileManager();

  private final List<AsyncFileListener> myListeners = new CopyOnWriteArrayList<>();

  public static @NotNull VirtualFileManager getInstance() {
    return INSTANCE;
  }

  /** The listener stays registered: the stand-in host has no disposer tree to end it with its parent. */
  public void addAsyncFileListener(@NotNull AsyncFileListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
  }

  /** Each listener prepares for all events first; then every applier's afterVfsChange runs, on this thread. */
  public void fireEvents(@NotNull List<? extends VFileEvent> events) {
    List<AsyncFileListener.ChangeApplier> appliers = new ArrayList<>();
    for (AsyncFileListener listener : myListeners) {
      // Listeners prepare after the disk has changed, unlike the platform, which calls
      // prepareChange before the VFS applies the events.
      AsyncFileListener.ChangeApplier applier = listener.prepareChange(List.copyOf(events));
      if (applier != null) appliers.add(applier);
    }
    appliers.forEach(AsyncFileListener.ChangeApplier::beforeVfsChange);
    appliers.forEach(AsyncFileListener.ChangeApplier::afterVfsChange);
  }

  /** Reports that the file at the path was written (a content change) or, when it no longer exists, deleted. */
  public void fileChanged(@NotNull Path path) {
    VirtualFile file = new VirtualFile(path);
    fireEvents(List.of(Files.exists(path) ? new VFileContentChangeEvent(file) : new VFileDeleteEvent(file)));
  }
}
