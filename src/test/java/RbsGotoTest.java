import static org.junit.jupiter.api.Assertions.assertEquals;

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

  private String gotoAt(String file, String before) throws Exception {
    String content = java.nio.file.Files.readString(dir.resolve(file));
    return RbsExampleRunner.run(dir, "goto", file, String.valueOf(content.indexOf(before) + before.length()));
  }

  @Test
  void superclassResolvesToTheTopLevelClass() throws Exception {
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
    assertEquals("use.rbs:3:12: interface _I end\n", gotoAt("use.rbs", "interface _"));
    assertEquals("", gotoAt("use.rbs", "Q < "));
  }

  @Test
  void nestedNameFallsBackToTheTopLevel() throws Exception {
    assertEquals("foo.rbs:1:7: class Foo end\n", gotoAt("use.rbs", "Inner < "));
  }
}
