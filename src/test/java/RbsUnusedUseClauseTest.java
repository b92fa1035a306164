/*
 * Tests the unused use clause inspection through the highlight and fix commands. warnings() writes
 * a.rbs and keeps the inspection's WARNING lines. optimize() applies the numbered "Optimize use
 * clauses" fix to the a.rbs the last warnings() call wrote, so each optimize() must follow one.
 * decl.rbs declares Foo::Bar, Foo::Baz and the top-level Qux for every test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: the unused use clause inspection reports through highlight, and its fix optimizes the use directives. */
class RbsUnusedUseClauseTest {
  @TempDir Path dir;

  @BeforeEach
  void files() throws Exception {
    RbsExampleRunner.write(dir, "decl.rbs", "module Foo class Bar end class Baz end end\nclass Qux end\n");
  }

  /** The inspection's warnings as "'text': message". */
  private List<String> warnings(String text) throws Exception {
    RbsExampleRunner.write(dir, "a.rbs", text);
    // Each warning line is cut at its first apostrophe, which leaves "'text': message".
    return RbsExampleRunner.run(dir, "highlight", "a.rbs").lines()
      .filter(line -> line.startsWith("WARNING"))
      .map(line -> line.substring(line.indexOf('\'')))
      .toList();
  }

  private String optimize() throws Exception {
    // The fix number comes from the highlight listing, so the fix command gets the index that
    // listing printed, or "no fix" if none is offered.
    Matcher fix = Pattern.compile("(\\d+)\\. Optimize use clauses").matcher(RbsExampleRunner.run(dir, "highlight", "a.rbs"));
    return fix.find() ? RbsExampleRunner.run(dir, "fix", "a.rbs", fix.group(1)) : "no fix";
  }

  @Test
  void reportsAndRemovesWhatIsNotNeeded() throws Exception {
    // Baz's alias only repeats its last part, Qux needs no clause at the top level, and Nope
    // resolves to nothing. Foo::Bar stays because Bar is used.
    assertEquals(List.of("'Baz': Unnecessary alias: it repeats the last part of the name",
                         "'Qux': Unnecessary use clause",
                         "'Nope::*': Unnecessary use clause"),
                 warnings("use Foo::Bar, Foo::Baz as Baz, Qux, Nope::*\n\nclass X < Bar end\n"));
    assertEquals("use Foo::Bar\n\nclass X < Bar end\n", optimize());
  }

  @Test
  void aliasRepeatingTheLastSegmentIsShortened() throws Exception {
    assertEquals(List.of("'Bar': Unnecessary alias: it repeats the last part of the name"),
                 warnings("use Foo::Bar as Bar, Foo::Baz as B\nclass X < Bar end\ntype t = B\n"));
    // Shortening drops only the repeated alias; B differs from Baz, so it stays.
    assertEquals("use Foo::Bar, Foo::Baz as B\nclass X < Bar end\ntype t = B\n", optimize());
  }

  @Test
  void topLevelImportGoesEvenWhenReferenced() throws Exception {
    // Qux resolves at the top level anyway, so even a referenced top-level import is reported, and
    // the fix removes the whole line.
    assertEquals(List.of("'Qux': Unnecessary use clause"), warnings("use Qux\nclass X < Qux end\n"));
    assertEquals("class X < Qux end\n", optimize());
  }

  @Test
  void wildcardStaysOnlyWhenItBindsAReferencedName() throws Exception {
    assertEquals(List.of(), warnings("use Foo::*\nclass X < Baz end\n"));
    RbsExampleRunner.write(dir, "alias.rbs", "module Foo class Al = Qux end\n");
    // Al reaches Foo::Al only through the wildcard, so a class alias declared in another file also
    // keeps the wildcard.
    assertEquals(List.of(), warnings("use Foo::*\nclass X < Al end\n"));
    // Nope::* binds nothing, so it is "Unnecessary". Foo::* binds names, but none is referenced
    // since Qux is top-level, so it is "Unused".
    assertEquals(List.of("'Nope::*': Unnecessary use clause", "'Foo::*': Unused use clause"),
                 warnings("use Nope::*\nuse Foo::*\nclass X < Qux end\n"));
    assertEquals("class X < Qux end\n", optimize());
  }

  @Test
  void unusedAndShadowedClausesGo() throws Exception {
    // The later alias Bar hides the Bar that Foo::Bar would bind, so the first clause is reported
    // as shadowed.
    assertEquals(List.of("'Foo::Bar': Use clause is shadowed by a later use clause", "'Foo::Baz': Unused use clause"),
                 warnings("use Foo::Bar, Foo::Baz\nuse Qux as Bar\nclass X < Bar end\n"));
    assertEquals("use Qux as Bar\nclass X < Bar end\n", optimize());
    // The comments around a removed directive keep their own lines.
    warnings("# header\nuse Foo::Baz # note\nuse Foo::Bar\nclass X < Bar end\n");
    assertEquals("# header\n# note\nuse Foo::Bar\nclass X < Bar end\n", optimize());
  }
}
