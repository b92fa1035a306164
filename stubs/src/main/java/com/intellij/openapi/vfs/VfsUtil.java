// Stand-in for the IDE platform's VfsUtil: directory creation, file lookup and refresh over the local disk.
package com.intellij.openapi.vfs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VfsUtil {
  public static @NotNull VirtualFile createDirectories(@NotNull String directoryPath) throws IOException {
    return new VirtualFile(Files.createDirectories(Path.of(directoryPath)));
  }

  /** The file at the path, or null when nothing is there; the disk is read directly, so nothing needs a refresh. */
  public static @Nullable VirtualFile findFile(@NotNull Path file, boolean refreshIfNeeded) {
    return VirtualFile.find(file);
  }

  /** The stand-in VirtualFile reads the disk on every call, so there is no cached state to refresh. */
  public static void markDirtyAndRefresh(boolean async, boolean recursive, boolean reloadChildren, VirtualFile @NotNull ... files) {
  }
}
