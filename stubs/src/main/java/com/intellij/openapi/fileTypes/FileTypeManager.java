// Stand-in for the IDE platform's FileTypeManager: maps file extensions to the file types plugin.xml registers.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileTypeManager {
  private static final FileTypeManager INSTANCE = new FileTypeManager();

  private final Map<String, FileType> myTypesByExtension = new HashMap<>();

  public static @NotNull FileTypeManager getInstance() {
    return INSTANCE;
  }

  public void registerFileType(@NotNull FileType type, @NotNull String... extensions) {
    for (String extension : extensions) myTypesByExtension.put(extension, type);
    myTypesByExtension.putIfAbsent(type.getDefaultExtension(), type);
  }

  /**
   * An unknown extension gives null here; the platform's manager returns its unknown file type
   * instead.
   */
  public @Nullable FileType getFileTypeByExtension(@NotNull String extension) {
    return myTypesByExtension.get(extension);
  }

  public @Nullable FileType getFileTypeByFile(@NotNull VirtualFile file) {
    String extension = file.getExtension();
    return extension == null ? null : getFileTypeByExtension(extension);
  }
}
