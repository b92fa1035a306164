// Stand-in for the IDE platform's VirtualFile: a file or directory on the local disk, over java.nio.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.io.FileUtilRt;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFile {
  public static final VirtualFile[] EMPTY_ARRAY = new VirtualFile[0];

  private final Path myPath;

  public VirtualFile(@NotNull Path path) {
    myPath = path.toAbsolutePath().normalize();
  }

  /** The file at the path, or null when nothing exists there. */
  public static @Nullable VirtualFile find(@NotNull Path path) {
    return Files.exists(path) ? new VirtualFile(path) : null;
  }

  public @NotNull Path toNioPath() {
    return myPath;
  }

  public @NotNull String getName() {
    Path name = myPath.getFileName();
    return name == null ? myPath.toString() : name.toString();
  }

  /** Null when the name has no dot. */
  public @Nullable String getExtension() {
    // A name ending in a dot gives "" here, where the platform returns null for an empty extension
    // as well as for a missing one.
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public @NotNull String getPath() {
    return FileUtilRt.toSystemIndependentName(myPath.toString());
  }

  public @Nullable VirtualFile getParent() {
    Path parent = myPath.getParent();
    return parent == null ? null : new VirtualFile(parent);
  }

  public boolean isDirectory() {
    return Files.isDirectory(myPath);
  }

  public boolean exists() {
    return Files.exists(myPath);
  }

  /**
   * Reads the disk on every call, unlike the platform, where validity reflects the file system's
   * last refresh and exists() only returns isValid().
   */
  public boolean isValid() {
    return exists();
  }

  /** Children sorted by name, so walks are deterministic. */
  public VirtualFile @NotNull [] getChildren() {
    if (!isDirectory()) return EMPTY_ARRAY;
    List<VirtualFile> children = new ArrayList<>();
    try (Stream<Path> stream = Files.list(myPath)) {
      stream.sorted().forEach(path -> children.add(new VirtualFile(path)));
    }
    catch (IOException e) {
      return EMPTY_ARRAY;
    }
    return children.toArray(EMPTY_ARRAY);
  }

  public @Nullable VirtualFile findChild(@NotNull String name) {
    return isDirectory() ? find(myPath.resolve(name)) : null;
  }

  public byte @NotNull [] contentsToByteArray() throws IOException {
    return Files.readAllBytes(myPath);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof VirtualFile file && file.myPath.equals(myPath);
  }

  @Override
  public int hashCode() {
    return myPath.hashCode();
  }

  @Override
  public String toString() {
    return "file://" + getPath();
  }
}
