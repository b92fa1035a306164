import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Writes a folder of files and runs one example command on it, as the README's start command would. */
final class RbsExampleRunner {
  private RbsExampleRunner() {
  }

  /** Files as alternating relative paths and texts. */
  static void write(Path dir, String... pathsAndTexts) throws IOException {
    // Arguments come in path and text pairs. An odd count fails on the last path when reading its
    // text.
    for (int i = 0; i < pathsAndTexts.length; i += 2) {
      Path file = dir.resolve(pathsAndTexts[i]);
      // Parent folders are created so that paths such as "sig/foo.rbs" can be written.
      Files.createDirectories(file.getParent());
      Files.writeString(file, pathsAndTexts[i + 1]);
    }
  }

  static String run(Path dir, String command, String... args) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Output is captured as UTF-8, so non-ASCII names come back unchanged.
    RbsExample example = new RbsExample(dir, new PrintStream(bytes, true, StandardCharsets.UTF_8));
    // run returns false for a command it does not know.
    if (!example.run(command, List.of(args))) throw new IllegalArgumentException("bad command: " + command);
    return bytes.toString(StandardCharsets.UTF_8);
  }
}
