// Stand-in for the IDE platform's VirtualFile: a file or directory on the local disk, over java.nio.
package com.intellij.openapi.vfs;

import com.intellij.openapi.util.io.FileUtilRt;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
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

  public @NotNull String getNameWithoutExtension() {
    return FileUtilRt.getNameWithoutExtension(getName());
  }

  /** Null when the name has no dot. */
  public @Nullable String getExtension() {
    String name = getName();
    int dot = name.lastIndexOf('.');
    return dot < 0 ? null : name.substring(dot + 1);
  }

  public @NotNull String getPath() {
    return FileUtilRt.toSystemIndependentName(myPath.toString());
  }

  public @NotNull String getUrl() {
    return "file://" + getPath();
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

  public boolean isValid() {
    return exists();
  }

  public boolean isWritable() {
    return Files.isWritable(myPath);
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

  public @Nullable VirtualFile findFileByRelativePath(@NotNull String relativePath) {
    return find(myPath.resolve(relativePath));
  }

  public byte @NotNull [] contentsToByteArray() throws IOException {
    return Files.readAllBytes(myPath);
  }

  public @NotNull InputStream getInputStream() throws IOException {
    return new ByteArrayInputStream(contentsToByteArray());
  }

  public @NotNull Charset getCharset() {
    return StandardCharsets.UTF_8;
  }

  public long getLength() {
    try {
      return Files.size(myPath);
    }
    catch (IOException e) {
      return 0;
    }
  }

  public long getTimeStamp() {
    try {
      return Files.getLastModifiedTime(myPath).toMillis();
    }
    catch (IOException e) {
      return 0;
    }
  }

  public void setBinaryContent(byte @NotNull [] content) throws IOException {
    Files.write(myPath, content);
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
