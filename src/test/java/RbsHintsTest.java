/*
 * Tests inlay hints. For app.rb, the hints command lists each hint with its character offset or
 * line end, its text and a navigation handler name. With --click and a hint number, it prints
 * where that hint navigates.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 11: RBS types as inlay hints in a Ruby file, and a click on one that navigates to its declaration. */
class RbsHintsTest {
  @TempDir Path dir;

  @Test
  void hintsAndClick() throws Exception {
    RbsExampleRunner.write(dir,
      "sig/foo.rbs", """
        class Foo[T]
          LIMIT: Integer
          attr_reader name: String
          def bar: (Integer x) -> String
          def each: () { (T) -> void } -> void
          def tap_self: () { () [self: String] -> void } -> void
        end
        $g: Symbol
        """,
      "app.rb", """
        class Foo
          LIMIT = 1
          attr_reader :name
          def bar(x)
          end
        end
        $g = :a
        Foo.new.each { |y| }
        Foo.new.tap_self { |z| }
        """);
    // No self-type hint on `each`: its block type declares no [self: ...].
    assertEquals("""
      1. at 9: [T] [rbs.ruby.navigation.handler]
      2. at 12: Integer [rbs.ruby.navigation.handler]
      3. at 36: String [rbs.ruby.navigation.handler]
      4. at 52: Integer [rbs.ruby.navigation.handler]
      5. at end of line 4: \u2192 String [rbs.ruby.navigation.handler]
      6. at 65: Symbol [rbs.ruby.navigation.handler]
      7. at 116: [self: String] [rbs.ruby.navigation.handler]
      """, RbsExampleRunner.run(dir, "hints", "app.rb"));
    // Hint 5 is bar's return type. Its target ends with offset 63 in sig/foo.rbs: the first three
    // lines take 13 + 17 + 27 = 57 characters, and "  def " takes 6 more before bar.
    String click = RbsExampleRunner.run(dir, "hints", "app.rb", "--click", "5");
    assertTrue(click.startsWith("navigate: bar (Method bar of Foo) at ") && click.endsWith("sig/foo.rbs:63\n"), click);
  }
}
