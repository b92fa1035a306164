// Stand-in for the Ruby plug-in's RubyBackgroundScriptRunner: runs a Ruby script for real, without a console,
// in its working directory, and returns what it printed and its exit code.
package org.jetbrains.plugins.ruby.ruby.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessOutput;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.run.context.RubyScriptExecutionContext;

public final class RubyBackgroundScriptRunner {
  private static volatile @Nullable BiConsumer<RubyScriptExecutionContext, ProcessOutput> ourListener;

  private final RubyScriptExecutionContext myContext;

  public RubyBackgroundScriptRunner(@NotNull RubyScriptExecutionContext context) {
    myContext = context;
  }

  /** Stand-in only: the host (the example) hears of every run that finished, to report what ran. */
  public static void setListener(@Nullable BiConsumer<RubyScriptExecutionContext, ProcessOutput> listener) {
    ourListener = listener;
  }

  /** Blocks until the process ends; interrupting the thread stops it and gives a cancelled output. */
  public @NotNull ProcessOutput run() throws ExecutionException {
    ProcessBuilder builder = new ProcessBuilder(myContext.getCommandLine());
    if (myContext.getWorkingDir() != null) builder.directory(myContext.getWorkingDir().toNioPath().toFile());
    Path stdout = null;
    Path stderr = null;
    try {
      // Files, not pipes, take the output, so a process that writes much to both streams cannot stall.
      stdout = Files.createTempFile("ruby-stdout", ".txt");
      stderr = Files.createTempFile("ruby-stderr", ".txt");
      Process process = builder.redirectOutput(stdout.toFile()).redirectError(stderr.toFile()).start();
      ProcessOutput output;
      try {
        int exitCode = process.waitFor();
        output = ProcessOutput.exited(read(stderr), exitCode);
      }
      catch (InterruptedException e) {
        process.destroyForcibly();
        Thread.currentThread().interrupt();
        output = ProcessOutput.cancelled(read(stderr));
      }
      BiConsumer<RubyScriptExecutionContext, ProcessOutput> listener = ourListener;
      if (listener != null) listener.accept(myContext, output);
      return output;
    }
    catch (IOException e) {
      throw new ExecutionException("Cannot run " + String.join(" ", myContext.getCommandLine()) + ": " + e.getMessage(), e);
    }
    finally {
      delete(stdout);
      delete(stderr);
    }
  }

  private static @NotNull String read(@NotNull Path file) throws IOException {
    return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
  }

  private static void delete(@Nullable Path file) {
    if (file != null) file.toFile().delete();
  }
}
