import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 12: with a local git repository as its source, the collection installs and becomes the project's library. */
class RbsCollectionTest {
  @TempDir Path dir;

  @Test
  void updateInstallsAndTheLockFileRefreshesTheLibrary() throws Exception {
    // A local git repository serves as the collection's source.
    Path source = dir.resolve("source");
    RbsExampleRunner.write(source, "gems/foo/1.0.0/foo.rbs", "class Foo end\n");
    git(source, "init", "-q", "-b", "main");
    git(source, "add", ".");
    // The identity is passed with -c so the commit needs no global git configuration.
    git(source, "-c", "user.name=t", "-c", "user.email=t@t", "commit", "-qm", "foo");
    Path project = dir.resolve("project");
    // The lock file pins foo to 1.0.0, matching gems/foo/1.0.0 under repo_dir, and the rbs gem
    // itself is ignored.
    RbsExampleRunner.write(project,
      "Gemfile", "gem 'foo'\n",
      "Gemfile.lock", "GEM\n  remote: https://rubygems.org/\n  specs:\n    foo (1.0.0)\n\nPLATFORMS\n  ruby\n\nDEPENDENCIES\n  foo\n",
      "rbs_collection.yaml", "sources:\n  - name: local\n    remote: " + source + "\n    revision: main\n    repo_dir: gems\n"
                             + "path: .gem_rbs_collection\ngems:\n  - name: rbs\n    ignore: true\n");
    // The project-open activity waits a minute before it updates; the lock file it writes then refreshes the library,
    // and the library's change sets off an install.
    assertEquals("""
      rbs collection update -> exit 0
      rbs collection install -> exit 0
      rbs collection .gem_rbs_collection/foo/1.0.0: [foo.rbs]
      """, RbsExampleRunner.run(project, "collection"));
  }

  /**
   * Needs git on the PATH. Its output goes to the test's console, and a nonzero exit fails the
   * test.
   */
  private static void git(Path dir, String... args) throws Exception {
    String[] command = new String[args.length + 1];
    command[0] = "git";
    System.arraycopy(args, 0, command, 1, args.length);
    assertEquals(0, new ProcessBuilder(command).directory(dir.toFile()).inheritIO().start().waitFor());
  }
}
