/*
 * Tests stubs in two ways. The stubs command prints the stub tree of an .rbs file and the keys it
 * puts in each index. The serializer helpers are checked by writing lists and a map to a stub
 * stream and reading them back. The third test checks that type signatures kept in stubs print the
 * same types as their source, apart from the block's function type.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
    // rbs.class.fqn holds M::C but neither the module M nor the interface. rbs.method.name holds
    // the attribute name and the alias start beside the two defs, in declaration order. The
    // global's stub name drops its $.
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

  @Test
  void serializersReadBackWhatTheyWrite() throws Exception {
    // b goes in before a so the read-back can tell write order from sorted order.
    Map<String, List<String>> map = new LinkedHashMap<>();
    map.put("b", List.of("x"));
    // The empty list for a checks that a zero-length list also round-trips.
    map.put("a", List.of());
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The three parts go into one stream one after another, and the bytes are taken only after the
    // try block has closed it.
    try (StubOutputStream out = new StubOutputStream(bytes)) {
      RbsSerializationUtil.serializeNullableList(Arrays.asList("a", null, "c"), out, (it, stream) -> stream.writeName(it));
      RbsSerializationUtil.serializeMap(map, out, (entry, stream) -> {
        stream.writeName(entry.getKey());
        RbsSerializationUtil.serializeStringList(entry.getValue(), stream);
      });
      RbsSerializationUtil.serializeStringList(List.of("last"), out);
    }
    StubInputStream in = new StubInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    // Reads must come in write order, each with a reader that matches its writer. The nullable
    // list comes first, with its null kept in place.
    assertEquals(Arrays.asList("a", null, "c"), RbsSerializationUtil.deserializeNullableList(in, stream -> stream.readNameString()));
    Map<String, List<String>> read = RbsSerializationUtil.deserializeMap(in, stream -> Map.entry(stream.readNameString(),
                                                                                                 RbsSerializationUtil.deserializeStringList(stream)));
    // The keys come back as b then a, the order they were written in, not sorted.
    assertEquals(List.of("b", "a"), List.copyOf(read.keySet()));
    assertEquals(map, read);
    // Nothing is left over or missing between the parts, so the last one reads back intact.
    assertEquals(List.of("last"), RbsSerializationUtil.deserializeStringList(in));
  }

  @Test
  void typeSignaturesSurviveTheStubRoundTrip() throws Exception {
    RbsExampleRunner.write(dir, "t.rbs", """
      type all = [1, "s", :sym, true, nil] | { a: Integer, ?b: String? } | ^(Integer x, ?y: String) { (untyped) -> void } -> self
      T: singleton(Object) & _Each[Integer] | Array[instance]
      """);
    String out = RbsExampleRunner.run(dir, "stubs", "t.rbs");
    // The block's function, written "{ (untyped) -> void }", reads back as "{ ^(untyped) -> void
    // }". The rest of the type matches its source text.
    assertTrue(out.contains("myTypeSignature=[1, \"s\", :sym, true, nil] | { a: Integer, ?b: String? } | "
                            + "^(Integer x, ?y: String) { ^(untyped) -> void } -> self}"), out);
    assertTrue(out.contains("myTypeSignature=singleton(Object) & _Each[Integer] | Array[instance]}"), out);
  }
}
