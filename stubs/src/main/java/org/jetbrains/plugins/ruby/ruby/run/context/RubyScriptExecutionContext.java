// Stand-in for the Ruby plug-in's RubyScriptExecutionContext: a Ruby script ready to run, the SDK's ruby with the
// script's path, arguments and working directory. For a gem's executable, the SDK's RubyGems finds the script.
package org.jetbrains.plugins.ruby.ruby.run.context;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.gem.RubyGemExecutionContext;

public final class RubyScriptExecutionContext {
  private static final Logger LOG = Logger.getInstance(RubyScriptExecutionContext.class);

  private final Sdk mySdk;
  private final String myScriptPath;
  private final List<String> myArguments;
  private final @Nullable VirtualFile myWorkingDir;

  private RubyScriptExecutionContext(@NotNull Sdk sdk, @NotNull String scriptPath, @NotNull List<String> arguments,
                                     @Nullable VirtualFile workingDir) {
    mySdk = sdk;
    myScriptPath = scriptPath;
    myArguments = arguments;
    myWorkingDir = workingDir;
  }

  /** Null when the SDK cannot run or its RubyGems has no such gem or executable. */
  public static @Nullable RubyScriptExecutionContext create(@NotNull RubyGemExecutionContext gemContext) {
    Sdk sdk = gemContext.getSdk();
    String ruby = sdk.getHomePath();
    if (ruby == null) return null;
    String script = findGemExecutable(ruby, gemContext.getGemName(), gemContext.getExecutableName());
    if (script == null) return null;
    return new RubyScriptExecutionContext(sdk, script, gemContext.getArguments(), gemContext.getWorkingDir());
  }

  private static @Nullable String findGemExecutable(@NotNull String ruby, @NotNull String gemName, @NotNull String executableName) {
    try {
      Process process = new ProcessBuilder(ruby, "-e", "print Gem.bin_path(ARGV[0], ARGV[1])", gemName, executableName)
        .redirectErrorStream(true).start();
      String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
      if (process.waitFor() == 0 && !output.isBlank()) return output;
      LOG.warn("No executable " + executableName + " of gem " + gemName + " for " + ruby + ": " + output.strip());
    }
    catch (IOException e) {
      LOG.warn("Cannot run " + ruby + ": " + e.getMessage());
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    return null;
  }

  public @NotNull List<String> getArguments() {
    return myArguments;
  }

  public @Nullable VirtualFile getWorkingDir() {
    return myWorkingDir;
  }

  /** ruby, the script, then the arguments. */
  public @NotNull List<String> getCommandLine() {
    List<String> commandLine = new ArrayList<>();
    commandLine.add(mySdk.getHomePath());
    commandLine.add(myScriptPath);
    commandLine.addAll(myArguments);
    return commandLine;
  }
}
