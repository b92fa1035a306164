/*
 * Tests the signature command, which prints the RBS type found for the Ruby element at an offset
 * in app.rb. The first test covers each kind of element. writeBoxes() then sets up a small core
 * library and generic classes for the tests on singleton methods, new, aliases, type variable
 * bindings and argument matching.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 10: the RBS signature found for a Ruby element, and the rules of the lookups. */
class RbsSignatureTest {
  @TempDir Path dir;

  /** The signature line for the element at the first occurrence of {@code at} in app.rb. */
  private String signature(String at) throws Exception {
    // Unlike the goto and rename helpers, the offset here is the start of the first occurrence of
    // at, so the caret sits on that text's first character.
    String content = Files.readString(dir.resolve("app.rb"));
    String out = RbsExampleRunner.run(dir, "signature", "app.rb", String.valueOf(content.indexOf(at)));
    // Only the last output line is kept, which is the signature or "no signature". Empty output
    // gives "".
    return out.lines().reduce((first, second) -> second).orElse("");
  }

  @Test
  void signaturesOfRubyElements() throws Exception {
    RbsExampleRunner.write(dir,
      "sig/foo.rbs", """
        class Foo[T]
          LIMIT: Integer
          attr_reader name: String
          def bar: (Integer x) -> String
          def each: () { (T) -> void } -> void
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
        Foo.new.bar(1)
        Foo.new.each { |y| }
        """);
    assertEquals("signature: String", signature("bar(x)"));
    assertEquals("signature: Integer", signature("x)"));
    // At the call bar(1) the whole method type is shown, not just the return type shown at the
    // definition.
    assertEquals("signature: ^(Integer x) -> String", signature("bar(1)"));
    // Foo.new gives no type argument, so the block's T shows as untyped.
    assertEquals("signature: ^(untyped) -> void", signature("each"));
    assertEquals("signature: Integer", signature("LIMIT"));
    assertEquals("signature: Symbol", signature("$g"));
    assertEquals("signature: String", signature("name"));
  }

  private void writeBoxes() throws Exception {
    // Box is generic, Names binds its T to String, Crate aliases Box and Tray declares a block on
    // initialize. app.rb reopens Box and subclasses Names without RBS, for the Ruby-only cases.
    RbsExampleRunner.write(dir,
      "sig/core.rbs", """
        class BasicObject end
        class Object < BasicObject end
        class Module end
        class Class < Module
          def new: (*untyped) -> untyped
        end
        """,
      "sig/box.rbs", """
        class Box[T]
          def initialize: (T value, ?size: Integer) -> void
          def each: () { (T) -> void } -> void
          def self.build: (String name) -> Box[String]
          def pick: (Integer a, ?String b, *Symbol rest, Float z) -> Integer
          alias take pick
        end
        class Names < Box[String] end
        class Crate = Box
        class Tray def initialize: () { (Integer) -> void } -> void end
        """,
      "app.rb", """
        class MyNames < Names
          def self.build(name)
          end
        end
        class Box
          def take(a, *r)
          end
        end
        Box.build("a")
        Box.new(1, size: 2)
        Names.new.each { |n| }
        MyNames.new.each { |m| }
        Box.new.each { |u| }
        Box.new.pick(1, "s", :x, :y, 2.0)
        Box.new.pick(1)
        Crate
        Tray.new { |t| }
        """);
  }

  @Test
  void singletonMethodsAndNewToInitialize() throws Exception {
    writeBoxes();
    assertEquals("signature: ^(String name) -> Box[String]", signature("build(\"a\")"));
    // A Ruby class RBS does not declare inherits the singleton methods of its RBS superclass.
    assertEquals("signature: String", signature("name)"));
    // Box.new is typed from initialize: T is untyped as no type argument is given, and the return
    // type is initialize's void.
    assertEquals("signature: ^(untyped value, ?size: Integer) -> void", signature("new(1, size"));
    assertEquals("signature: Integer", signature("size: 2"));
    // The block given to `new` is the one `initialize` declares.
    assertEquals("signature: ^(Integer) -> void", signature("new { |t"));
    assertEquals("signature: Integer", signature("t|"));
  }

  @Test
  void aliases() throws Exception {
    writeBoxes();
    assertEquals("signature: Integer", signature("take(a"));
    // r is the Ruby rest parameter of the aliased pick, so its Symbol element type comes back
    // wrapped in Array.
    assertEquals("signature: Array[Symbol]", signature("*r"));
    // Crate is a class alias of Box, so the constant's type is singleton(Box).
    assertEquals("signature: singleton(Box)", signature("Crate"));
  }

  @Test
  void typeVariableBindings() throws Exception {
    writeBoxes();
    assertEquals("signature: String", signature("n|"));
    // MyNames has no RBS, yet it gets String through Names < Box[String].
    assertEquals("signature: String", signature("m|"));
    assertEquals("signature: untyped", signature("u|"));
  }

  @Test
  void argumentsFillParametersAsRubyDoes() throws Exception {
    writeBoxes();
    // The five arguments fill pick as Ruby does. The required a and z take 1 and the last, 2.0.
    // The one optional b takes "s", and :x and :y go to rest.
    assertEquals("signature: String", signature("\"s\""));
    assertEquals("signature: Symbol", signature(":y"));
    assertEquals("signature: Float", signature("2.0"));
    // A required parameter is missing, so no overload matches.
    assertEquals("no signature", signature("pick(1)"));
  }
}
