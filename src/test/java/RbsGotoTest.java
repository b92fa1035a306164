/*
 * Tests go-to-declaration on RBS files. Each case puts the caret at a name, runs the example's
 * goto command and compares the printed "file:line:column: line text" of the target, or empty
 * output when the name resolves to no declaration. files() writes three files into a fresh
 * temporary folder before every test. Some tests add more files, which later lookups in the same
 * test then see. The last test builds the project and its index directly and asks a class symbol
 * for its superclass.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.ex.StandInProject;
import com.intellij.psi.search.GlobalSearchScope;

import java.io.PrintStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: names resolve through the references and the declaration search. */
class RbsGotoTest {
  @TempDir Path dir;

  @BeforeEach
  void files() throws Exception {
    RbsExampleRunner.write(dir,
      "foo.rbs", "class Foo end\n",
      "bar.rbs", "class Bar < Foo end\nmodule M class Foo end end\n",
      "use.rbs", """
        use M::Foo as F
        class Baz < F end
        interface _I end
        class Gen[T] def get: () -> T end
        class Q < Nope end
        module N class Inner < Foo end end
        """);
  }

  /**
   * The caret offset is the end of the first occurrence of before, so it lands on the first
   * character of the name after it. For "Bar < " in "class Bar < Foo end" that is 0 + 12 = 12, the
   * F of Foo.
   */
  private String gotoAt(String file, String before) throws Exception {
    String content = java.nio.file.Files.readString(dir.resolve(file));
    return RbsExampleRunner.run(dir, "goto", file, String.valueOf(content.indexOf(before) + before.length()));
  }

  @Test
  void superclassResolvesToTheTopLevelClass() throws Exception {
    // Line and column are 1-based: Foo starts at the seventh character of "class Foo end".
    assertEquals("foo.rbs:1:7: class Foo end\n", gotoAt("bar.rbs", "Bar < "));
  }

  @Test
  void useClauseAliasResolvesToItsTarget() throws Exception {
    assertEquals("bar.rbs:2:16: class Foo end\n", gotoAt("use.rbs", "Baz < "));
  }

  @Test
  void typeVariableResolvesToItsParameter() throws Exception {
    assertEquals("use.rbs:4:11: class Gen[T] def get: () -> T end\n", gotoAt("use.rbs", "() -> "));
  }

  @Test
  void interfaceAndUnknownName() throws Exception {
    // The column is 12, one past the underscore at 11, for the name written as "_I".
    assertEquals("use.rbs:3:12: interface _I end\n", gotoAt("use.rbs", "interface _"));
    assertEquals("", gotoAt("use.rbs", "Q < "));
    RbsExampleRunner.write(dir, "i.rbs", "interface _Łódź end\nclass K include _Łódź end\n");
    assertEquals("i.rbs:1:12: interface _Łódź end\n", gotoAt("i.rbs", "include _"));
  }

  @Test
  void nestedNameFallsBackToTheTopLevel() throws Exception {
    // N declares no Foo of its own, so the superclass name in N::Inner ends at the top-level Foo.
    assertEquals("foo.rbs:1:7: class Foo end\n", gotoAt("use.rbs", "Inner < "));
  }

  @Test
  void laterUseClausesComeFirstAndAllBeforeTheTopLevel() throws Exception {
    RbsExampleRunner.write(dir, "w.rbs", "use M::*\nclass W < Foo end\n",
                           "later.rbs", "use M::Foo, N::*\nclass L < Foo end\n",
                           "n.rbs", "module N class Foo end end\n");
    // The wildcard M::* outranks the top-level Foo, which gives M::Foo in bar.rbs.
    assertEquals("bar.rbs:2:16: class Foo end\n", gotoAt("w.rbs", "W < "));
    // In later.rbs the wildcard N::*, written after M::Foo, wins and gives N::Foo from n.rbs.
    assertEquals("n.rbs:1:16: class Foo end\n", gotoAt("later.rbs", "L < "));
  }

  @Test
  void superclassOfAClassSymbol() throws Exception {
    new RbsExample(dir, new PrintStream(OutputStream.nullOutputStream()));  // loads the plug-in
    // The project is opened on the temporary folder and indexed, so the symbol lookups below see
    // the classes that files() wrote.
    StandInProject project = StandInProject.open(dir);
    project.indexFiles("rbs");
    GlobalSearchScope scope = GlobalSearchScope.allScope(project);
    assertEquals(new RbsClassSymbol(Fqn.of("Foo")), new RbsClassSymbol(Fqn.of("Bar")).getSuperclassSymbol(project, scope));
    // Foo declares no superclass and no Object class is written anywhere, yet the result is the
    // Object symbol.
    assertEquals(new RbsClassSymbol(Fqn.of("Object")), new RbsClassSymbol(Fqn.of("Foo")).getSuperclassSymbol(project, scope));
  }
}
