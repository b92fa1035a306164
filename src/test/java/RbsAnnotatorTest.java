/*
 * Checks the annotator end to end through two commands run on one file, a.rbs, in a temporary
 * directory. highlight prints each error with its text range, its message and its numbered quick
 * fixes. fix applies the fix with a given number and prints the resulting text. Each test asserts
 * the exact error report, the text after a fix, or that valid code highlights to nothing.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: the annotator's errors, their quick fixes and intentions, through highlight and fix. */
class RbsAnnotatorTest {
  @TempDir Path dir;

  private String highlight(String text) throws Exception {
    RbsExampleRunner.write(dir, "a.rbs", text);
    return RbsExampleRunner.run(dir, "highlight", "a.rbs");
  }

  private String fix(String text, int n) throws Exception {
    RbsExampleRunner.write(dir, "a.rbs", text);
    // n picks a fix by its number, counting from 1.
    return RbsExampleRunner.run(dir, "fix", "a.rbs", String.valueOf(n));
  }

  @Test
  void errorsAreListedWithTheirFixesAndAFixRemovesTheError() throws Exception {
    String text = "interface _I\n  def self.foo: () -> void\n  def bar: () -> void\nend\n";
    // Ranges are character offsets, start inclusive and end exclusive: "interface _I\n" takes 13
    // characters and "  def self." another 11, so foo starts at 24 and ends before 27.
    assertEquals("""
      ERROR (24,27) 'foo': An interface cannot have singleton members
        1. Remove singleton method
        2. Remove 'self.' prefix
      """, highlight(text));
    assertEquals("interface _I\n  def bar: () -> void\nend\n", fix(text, 1));
    assertEquals("interface _I\n  def foo: () -> void\n  def bar: () -> void\nend\n", fix(text, 2));
    assertEquals("", highlight("class A[T, U = T]\n  def foo: (?) -> self\n  private def bar: () { () -> void } -> void\nend\n"));
  }

  @Test
  void removalsTakeTheSpaceAroundThem() throws Exception {
    String method = "class A\n  def foo: (?) [self: A] { () -> void } -> void\n  def bar: (^(?) [self: A] -> void) -> void\nend\n";
    // Each removal also drops one adjacent space, so "(?) [self: A] {" becomes "(?) {" with a
    // single space left.
    assertEquals("class A\n  def foo: (?) { () -> void } -> void\n  def bar: (^(?) [self: A] -> void) -> void\nend\n", fix(method, 1));
    assertEquals("class A\n  def foo: (?) [self: A] -> void\n  def bar: (^(?) [self: A] -> void) -> void\nend\n", fix(method, 2));
    assertEquals("class A\n  def foo: (?) [self: A] { () -> void } -> void\n  def bar: (^(?) -> void) -> void\nend\n", fix(method, 3));
    // a proc with typed parameters may bind self
    assertEquals("", highlight("type t = ^(Integer) [self: String] -> void\n"));

    // Removing a self type also removes its comma, whether it comes first or last; removing the
    // only one removes the colon as well.
    assertEquals("module M : B\nend\n", fix("module M : a, B\nend\n", 1));
    assertEquals("module M : B\nend\n", fix("module M : B, a\nend\n", 1));
    assertEquals("module M\nend\n", fix("module M : a\nend\n", 1));
    assertEquals("interface _I\nend\n", fix("interface _I\n  include Kernel\nend\n", 1));
    assertEquals("", highlight("interface _I\n  include _Each\nend\n"));
  }

  @Test
  void visibilityModifiersInInterfacesAndOnSelfQuestionMethods() throws Exception {
    assertEquals("interface _I\n  def foo: () -> void\nend\n", fix("interface _I\n  private def foo: () -> void\nend\n", 1));
    assertEquals("module M\n  def self?.foo: () -> void\nend\n", fix("module M\n  public def self?.foo: () -> void\nend\n", 1));
    assertEquals("", highlight("module M\n  private def self.foo: () -> void\nend\n"));
  }

  @Test
  void typeParameterDefaults() throws Exception {
    // every parameter after a defaulted one needs a default of its own
    assertEquals(2, highlight("class A[T = String, U, V]\nend\n").lines().filter(l -> l.startsWith("ERROR")).count());
    // The added default goes after the upper bound, and untyped is the default used.
    assertEquals("class A[T = String, out U < Object = untyped]\nend\n", fix("class A[T = String, out U < Object]\nend\n", 1));
    assertEquals("class A[T = String, U = Array[String]]\nend\n", fix("class A[T = String, U = Array[T]]\nend\n", 1));
    // T's default replaces T and is parenthesized so the ? applies to the whole union.
    assertEquals("class A[T = String | Integer, U = (String | Integer)?]\nend\n",
                 fix("class A[T = String | Integer, U = T?]\nend\n", 1));
  }

  @Test
  void keywordTypesOutsideTheirContext() throws Exception {
    // self and void each raise an error here, and each offers a replacement with untyped, so fix 1
    // changes self and fix 2 changes void.
    assertEquals("type t = untyped | void\n", fix("type t = self | void\n", 1));
    assertEquals("type t = self | untyped\n", fix("type t = self | void\n", 2));
    assertEquals("type t = untyped?\n", fix("type t = self?\n", 1));
    assertEquals("type t = untyped\n", fix("type t = instance\n", 1));
    assertEquals("", highlight("class A\n  def foo: (instance) -> self\n  attr_reader a: class\n  def bar: () -> void\nend\n"));
  }

  @Test
  void prependedInterface() throws Exception {
    String text = "class A\n  %a{x} prepend _Each[Integer]\nend\n";
    // Offset 24 is where _Each starts: "class A\n" is 8 characters and "  %a{x} prepend " another
    // 16.
    assertEquals("""
      ERROR (24,29) '_Each': An interface cannot be prepended
        1. Replace with 'include _Each'
        2. Replace with 'extend _Each'
        3. Remove 'prepend _Each'
      """, highlight(text));
    assertEquals("class A\n  %a{x} include _Each[Integer]\nend\n", fix(text, 1));
    assertEquals("class A\n  %a{x} extend _Each[Integer]\nend\n", fix(text, 2));
    // The removal deletes the annotation together with the member and its line.
    assertEquals("class A\nend\n", fix(text, 3));
    assertEquals("", highlight("class A\n  prepend Kernel\nend\n"));
  }

  @Test
  void singletonAliasAndUseAliasCase() throws Exception {
    assertEquals("interface _I\n  alias a b\nend\n", fix("interface _I\n  alias self.a self.b\nend\n", 2));
    assertEquals("", highlight("class A\n  alias self.a self.b\nend\n"));
    // The range 18 to 22 covers the alias Each in the use clause, not its later use in the type.
    assertEquals("""
      ERROR (18,22) 'Each': Alias 'Each' of an interface must be an interface name, an underscore followed by an uppercase letter
        1. Rename 'Each'
      """, highlight("use Foo::_Each as Each\ntype t = Each\n"));
    // Aliases whose form matches the imported name raise nothing: _E for an interface, lowercase u
    // for a type alias, and B for Bar.
    assertEquals("", highlight("use Foo::_Each as _E, Foo::t as u, Foo::Bar as B\ntype t = _E | u | B\n"));
  }
}
