// Stand-in for the Ruby plug-in's RModuleUtil: which modules are Ruby modules and their Ruby SDK. The stand-in
// host has no SDK settings: a module's Ruby SDK is the machine's `ruby` found on PATH, and a module has Ruby
// support when there is one.
package org.jetbrains.plugins.ruby.ruby;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RModuleUtil {
  private static final RModuleUtil INSTANCE = new RModuleUtil();

  public static @NotNull RModuleUtil getInstance() {
    return INSTANCE;
  }

  public @Nullable Sdk findRubySdkForModule(@NotNull Module module) {
    String path = System.getenv("PATH");
    if (path == null) return null;
    for (String directory : path.split(File.pathSeparator)) {
      if (directory.isEmpty()) continue;
      Path ruby = Path.of(directory, "ruby");
      if (Files.isRegularFile(ruby) && Files.isExecutable(ruby)) return new RubySdk(ruby.toString());
    }
    return null;
  }

  public boolean hasRubySupport(@NotNull Module module) {
    return findRubySdkForModule(module) != null;
  }

  public @NotNull List<Module> getAllModulesWithRubySupport(@NotNull Project project) {
    List<Module> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (hasRubySupport(module)) result.add(module);
    }
    return result;
  }

  private record RubySdk(@NotNull String homePath) implements Sdk {
    @Override
    public @NotNull String getHomePath() {
      return homePath;
    }

    @Override
    public String toString() {
      return "Ruby SDK " + homePath;
    }
  }
}
