import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 9: the classes and constants RBS declares, as the top-level symbol providers give them to Ruby. */
class RbsRubySymbolsTest {
  @TempDir Path dir;

  @Test
  void classesConstantsAndAliases() throws Exception {
    RbsExampleRunner.write(dir, "sig/foo.rbs", """
      class Foo
        LIMIT: Integer
      end
      class Crate = Foo
      """);
    // A class alias is given to Ruby as a constant, not a class. An undeclared name prints
    // "nothing".
    assertEquals("""
      Foo: RubyClassSymbol{Foo}
      Foo::LIMIT: RubyConstantSymbol{Foo::LIMIT}
      Crate: RubyConstantSymbol{Crate}
      Nope: nothing
      """, RbsExampleRunner.run(dir, "ruby-symbols", "Foo", "Foo::LIMIT", "Crate", "Nope"));
  }
}
