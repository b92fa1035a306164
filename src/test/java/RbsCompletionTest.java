/*
 * Runs completion on files written under dir/p and compares the printed lookup strings, one per
 * line, with the expected list. core writes a core library file and points the core root system
 * property at it. The AfterEach hook clears that property so no later test sees another test's
 * core. Any arguments after the offset, such as --insert, pass to the runner unchanged.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.lang.ruby.rbs.ruby.project.RbsRubysigsLibraryUtil;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 3: completion, with the providers the positions choose and the ranking of the weighers. */
class RbsCompletionTest {
  @TempDir Path dir;

  @AfterEach
  void noCore() {
    System.clearProperty(RbsRubysigsLibraryUtil.CORE_ROOT_PROPERTY);
  }

  /** Lookup strings, one per line, at the offset just after {@code before} in the file. */
  private String complete(String file, String before, String... more) throws Exception {
    String text = Files.readString(dir.resolve("p").resolve(file));
    String[] args = new String[2 + more.length];
    args[0] = file;
    // The caret goes right after the first occurrence of before, so before must be specific enough
    // to land at the intended spot.
    args[1] = String.valueOf(text.indexOf(before) + before.length());
    System.arraycopy(more, 0, args, 2, more.length);
    return RbsExampleRunner.run(dir.resolve("p"), "complete", args);
  }

  private void core(String text) throws Exception {
    RbsExampleRunner.write(dir, "core/core.rbs", text);
    System.setProperty(RbsRubysigsLibraryUtil.CORE_ROOT_PROPERTY, dir.resolve("core").toString());
  }

  @Test
  void superclassFromCoreAndProjectAndInsertedRelative() throws Exception {
    core("class String end\nclass Struct end\nclass Integer end\n");
    RbsExampleRunner.write(dir.resolve("p"),
      "a.rbs", "class Strange end\nclass Foo < Str\nend\n",
      "b.rbs", "module A\n  class B end\n  def x: () -> \nend\n");
    // Absolute names are offered, the project's Strange before the core's String and Struct, and
    // the prefix filters out Integer.
    assertEquals("::Strange\n::String\n::Struct\n", complete("a.rbs", "Foo < Str"));
    // With --insert 14 the runner prints the file after inserting a chosen item; here it is B,
    // written relative to the enclosing module A rather than as ::A::B.
    assertEquals("module A\n  class B end\n  def x: () -> B\nend\n", complete("b.rbs", "() -> ", "--insert", "14"));
  }

  @Test
  void keywordsFollowThePosition() throws Exception {
    RbsExampleRunner.write(dir.resolve("p"),
      "empty.rbs", "",
      "c.rbs", "class Foo[T]\n  private\n  \n  def a: (\n    \n  ) -> void\nend\n",
      "i.rbs", "interface _I\n  \nend\n",
      "comment.rbs", "# cl\n");
    assertEquals("class\nmodule\ninterface\ntype\nuse\n", complete("empty.rbs", ""));
    assertEquals("", complete("comment.rbs", "# cl"));
    // After a private line, the class body offers declarations, both member groups and public, but
    // not private.
    assertEquals("class\nmodule\ninterface\ntype\ndef\ninclude\nalias\nextend\nprepend\nattr_reader\nattr_writer\nattr_accessor\npublic\n",
                 complete("c.rbs", "private\n  "));
    assertEquals("def\ninclude\nalias\n", complete("i.rbs", "_I\n  "));
    assertEquals("in\nout\nunchecked\n", complete("c.rbs", "Foo["));
    // A type that goes on at a line start gets no statement keywords.
    assertEquals("T\nbool\n", complete("c.rbs", "(\n    ").substring(0, 7));
  }

  @Test
  void useClausesAndMethodAliases() throws Exception {
    RbsExampleRunner.write(dir.resolve("p"),
      "u.rbs", "module Foo\n  class Bar end\nend\nuse Foo::Bar \nuse Foo::Bar as \nuse Foo::\n",
      "m.rbs", "class M\n  def bar: () -> void\n  def self.sing: () -> void\n  alias baz \nend\n",
      "s.rbs", "class M\n  alias self.s self.\nend\n");
    assertEquals("as\n", complete("u.rbs", "use Foo::Bar "));
    assertEquals("", complete("u.rbs", "use Foo::Bar as "));
    // After Foo::, both the wildcard * and the class Bar are offered.
    assertEquals("*\n::Foo::Bar\n", complete("u.rbs", "use Foo::"));
    assertEquals("bar\n", complete("m.rbs", "alias baz "));
    // After self., only the singleton method sing is offered, while a plain alias target offers
    // only the instance method bar.
    assertEquals("sing\n", complete("s.rbs", "alias self.s self."));
  }

  @Test
  void prefixMatcherReadsTheQualifier() throws Exception {
    RbsExampleRunner.write(dir.resolve("p"), "q.rbs", """
      module A class B end end
      class AB end
      class X < A::
      end
      class Y < A
      end
      class Z < ::
      end
      class W < ab
      end
      """);
    assertEquals("::A::B\n", complete("q.rbs", "X < A::"));
    assertEquals("::AB\n::A::B\n", complete("q.rbs", "Y < A"));
    // The lines are sorted before comparing because the test does not assert the order of these
    // candidates.
    assertEquals(List.of("::AB", "::W", "::X", "::Y"), complete("q.rbs", "Z < ::").lines().sorted().toList());
    // The first letter's case must match.
    assertEquals("", complete("q.rbs", "W < ab"));
  }

  @Test
  void weighersRankByScopeThenNestingDepth() throws Exception {
    core("class String end\ntype int = Integer\n");
    RbsExampleRunner.write(dir.resolve("p"), "w.rbs", "module A\n  class B end\nend\nclass Gen[T]\n  def x: () -> \nend\n");
    String ranked = complete("w.rbs", "() -> ");
    assertEquals("T\nbool\n", ranked.substring(0, 7));
    // The tail starting at singleton gives the ranked order: ::A comes before its nested ::A::B,
    // and the core's ::String comes last.
    assertEquals("singleton\n::int\n::Gen\n::A\n::A::B\n::String\n", ranked.substring(ranked.indexOf("singleton")));
  }
}
