import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: declarations are stubbed, written and read back, and indexed. */
class RbsStubsTest {
  @TempDir Path dir;

  @Test
  void stubTreeAndIndexKeys() throws Exception {
    RbsExampleRunner.write(dir, "m.rbs", """
      module M
        class C
          def run: (Integer) -> String
          def self.make: () -> C
          attr_reader name: String
          @count: Integer
          LIMIT: Integer
          alias start run
          include Comparable
        end
        interface _I end
        type t = String
      end
      $g: Symbol
      BROKEN: Array[
      """);
    String out = RbsExampleRunner.run(dir, "stubs", "m.rbs");
    for (String expected : new String[]{"RbsModuleDeclarationStub{myFqn=M,", "RbsClassDeclarationStub{myFqn=M::C,",
      "myName='run'", "myDeclarationTypes=[SINGLETON_DECLARATION], myName='make'", "myName='name'", "myName='count'",
      "RbsConstDeclarationStub{myFqn=M::C::LIMIT", "myAliasMethodName='start'", "myIncludedModuleText='Comparable'",
      "RbsInterfaceDeclarationStub{myFqn=M::_I", "RbsTypeDeclarationStub{myFqn=M::t", "RbsGlobalDeclarationStub{myName='g'",
      "index rbs.class.fqn: [M::C]", "index rbs.method.name: [run, make, name, start]", "index rbs.constant.fqn: [M::C::LIMIT]"}) {
      assertTrue(out.contains(expected), expected + " missing in\n" + out);
    }
    // A constant whose type has a syntax error gets no stub.
    assertFalse(out.contains("BROKEN"), out);
  }
}
