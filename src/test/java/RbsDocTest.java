/*
 * Writes a.rbs before each test and asks the doc command for the documentation at the offset just
 * past a given text. It then strips the HTML down to plain text for comparison. The tests cover
 * signature rendering, which use clause decides an imported name, and how nested types are
 * parenthesized or cut.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 8: quick documentation shows a symbol's declaration with its type rendered. */
class RbsDocTest {
  @TempDir Path dir;

  @BeforeEach
  void files() throws Exception {
    RbsExampleRunner.write(dir, "a.rbs", """
      class Foo
        def bar: [T] (Integer x) ?{ (T) -> void } -> (String | Symbol)
        def baz: (?) -> Integer
        def qux: [T] (?) -> T
        attr_reader name: String
      end
      FOO: Integer
      $glob: String?
      P1: (Integer | String) & _Each
      P2: (Integer | nil)?
      P3: ^(Integer) -> void | nil
      I3: _A & _B & _C
      I4: _A & _B & _C & _D
      """);
  }

  /** The documentation at the end of the text before, as plain text. */
  private String doc(String before) throws Exception {
    int offset = Files.readString(dir.resolve("a.rbs")).indexOf(before) + before.length();
    String html = RbsExampleRunner.run(dir, "doc", "a.rbs", String.valueOf(offset));
    // &amp; is unescaped last, so an escaped "&gt;" in the text stays "&gt;" rather than turning
    // into ">".
    return html.replaceAll("<[^>]*>", "").replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&").strip();
  }

  @Test
  void declarationsWithTheirTypes() throws Exception {
    assertEquals("def bar: [T] (Integer x) ?{ (T) -> void } -> (String | Symbol)", doc("def ba"));
    assertEquals("FOO: Integer", doc("FO"));
    assertEquals("$glob: String?", doc("$gl"));
    assertEquals("attr_reader name: String", doc("attr_reader na"));
    // A class name yields no documentation at all.
    assertEquals("", doc("class Fo"));
  }

  @Test
  void laterUseClausesTakeTheName() throws Exception {
    RbsExampleRunner.write(dir, "lib.rbs", "module A class Foo end end\nmodule B class Foo end end\n",
                           "a.rbs", "use A::Foo, B::Foo\nclass C def m: () -> Foo end\n");
    // The later import B::Foo wins, and the rendered method drops its empty parameter list.
    assertEquals("def m: -> B::Foo", doc("def "));
    // A later wildcard takes the name over an import only where its namespace declares it.
    RbsExampleRunner.write(dir, "a.rbs", "use A::Foo, B::*\nclass C def m: () -> Foo end\n");
    assertEquals("def m: -> B::Foo", doc("def "));
    RbsExampleRunner.write(dir, "a.rbs", "use A::Foo, Nope::*\nclass C def m: () -> Foo end\n");
    assertEquals("def m: -> A::Foo", doc("def "));
  }

  @Test
  void untypedParametersStayInTheParameterList() throws Exception {
    assertEquals("def baz: (?) -> Integer", doc("def baz"));
    assertEquals("def qux: [T] (?) -> T", doc("def qu"));
  }

  @Test
  void unionsIntersectionsAndProcsAreParenthesizedInsideOthers() throws Exception {
    assertEquals("P1: (Integer | String) & _Each", doc("P1"));
    assertEquals("P2: (Integer | nil)?", doc("P2"));
    // The proc loses its caret and is wrapped in parentheses inside the union.
    assertEquals("P3: ((Integer) -> void) | nil", doc("P3"));
  }

  @Test
  void intersectionsOfFourOrMoreAreCut() throws Exception {
    assertEquals("I3: _A & _B & _C", doc("I3"));
    // Three members print in full; four print the first two and an ellipsis.
    assertEquals("I4: _A & _B & …", doc("I4"));
  }
}
