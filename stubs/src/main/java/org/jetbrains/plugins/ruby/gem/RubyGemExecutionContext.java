// Stand-in for the Ruby plug-in's RubyGemExecutionContext: a builder for running a gem's executable with a Ruby
// SDK (which gem, arguments, module, working directory); RubyScriptExecutionContext.create resolves it.
package org.jetbrains.plugins.ruby.gem;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RubyGemExecutionContext {
  private final Sdk mySdk;
  private final String myGemName;
  private @NotNull List<String> myArguments = List.of();
  private @Nullable VirtualFile myWorkingDir;

  private RubyGemExecutionContext(@NotNull Sdk sdk, @NotNull String gemName) {
    mySdk = sdk;
    myGemName = gemName;
  }

  /** Runs the gem's executable of the gem's own name, as `rbs` of the rbs gem. */
  public static @NotNull RubyGemExecutionContext create(@NotNull Sdk sdk, @NotNull String gemName) {
    return new RubyGemExecutionContext(sdk, gemName);
  }

  /**
   * The module is ignored in this stub; the Ruby plug-in's context stores it.
   */
  public @NotNull RubyGemExecutionContext withModule(@Nullable Module module) {
    return this;
  }

  public @NotNull RubyGemExecutionContext withArguments(@NotNull List<String> arguments) {
    myArguments = List.copyOf(arguments);
    return this;
  }

  public @NotNull RubyGemExecutionContext withWorkingDir(@Nullable VirtualFile workingDir) {
    myWorkingDir = workingDir;
    return this;
  }

  public @NotNull Sdk getSdk() {
    return mySdk;
  }

  public @NotNull String getGemName() {
    return myGemName;
  }

  public @NotNull String getExecutableName() {
    return myGemName;
  }

  public @NotNull List<String> getArguments() {
    return myArguments;
  }

  public @Nullable VirtualFile getWorkingDir() {
    return myWorkingDir;
  }
}
