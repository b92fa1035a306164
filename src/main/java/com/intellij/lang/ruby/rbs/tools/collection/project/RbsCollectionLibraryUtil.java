package com.intellij.lang.ruby.rbs.tools.collection.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.gem.util.BundlerUtil;

/**
 * Where a module's rbs collection lives: the config {@code rbs_collection.yaml} beside its Gemfile.lock, and the
 * folder the config's {@code path} names, into which {@code rbs collection install} puts one folder per gem version.
 */
public final class RbsCollectionLibraryUtil {
  private static final String CONFIG_FILE_NAME = "rbs_collection.yaml";
  // the folder `rbs collection init` writes into a new config
  private static final String DEFAULT_LIBRARY_PATH = ".gem_rbs_collection";
  /**
   * The first "path:" at the start of a line, so an indented key is not matched; quotes, a
   * trailing "#" comment and spaces are cut off, e.g. "path: './gems' # x" gives "./gems".
   */
  private static final Pattern PATH_ENTRY = Pattern.compile("^path:\\s*['\"]?([^'\"#\\s]+)", Pattern.MULTILINE);

  private RbsCollectionLibraryUtil() {
  }

  public static @NotNull Path getRbsCollectionConfigPath(@NotNull Project project, @NotNull Module module) {
    return getCollectionRoot(project, module).resolve(CONFIG_FILE_NAME);
  }

  public static @Nullable VirtualFile findRbsCollectionConfigFile(@NotNull Project project, @NotNull Module module) {
    Path config = getRbsCollectionConfigPath(project, module);
    return Files.isRegularFile(config) ? VirtualFile.find(config) : null;
  }

  public static @NotNull Path getRbsCollectionLibraryPath(@NotNull Project project, @NotNull Module module) {
    String path = DEFAULT_LIBRARY_PATH;
    try {
      // A missing or unreadable config throws here and leaves the default path.
      Matcher matcher = PATH_ENTRY.matcher(Files.readString(getRbsCollectionConfigPath(project, module)));
      if (matcher.find()) path = matcher.group(1);
    }
    catch (IOException ignored) {
      // no config yet: init will write the default path
    }
    // A relative path is taken from the collection root and an absolute one replaces it; normalize
    // folds "." and "..", e.g. root /p with "a/../gems" gives /p/gems.
    return getCollectionRoot(project, module).resolve(path).normalize();
  }

  public static @Nullable VirtualFile findRbsCollectionLibraryRoot(@NotNull Project project, @NotNull Module module) {
    Path root = getRbsCollectionLibraryPath(project, module);
    return Files.isDirectory(root) ? VirtualFile.find(root) : null;
  }

  /** rbs collection runs where the Gemfile.lock is; the config beside it resolves its path from there. */
  private static @NotNull Path getCollectionRoot(@NotNull Project project, @NotNull Module module) {
    Pair<VirtualFile, VirtualFile> lock = BundlerUtil.getGemfileLockWithRoot(module);
    if (lock != null) return lock.second.toNioPath();
    String basePath = project.getBasePath();
    // Without a base path the empty path becomes the process's working directory.
    return Path.of(basePath == null ? "" : basePath).toAbsolutePath();
  }
}
