/*
 * Tests the parse command, which prints the PSI tree of an .rbs file with each node's class,
 * element type and text range, plus the text of leaves. One file packs in one of each construct
 * and must give no error element. A broken signature must give an error, yet a root over the whole
 * text. A third file checks, by their ranges, how single tokens are lexed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 1: an .rbs file parses into the plug-in's PSI. */
class RbsParseTest {
  @TempDir Path dir;

  @Test
  void parsesEveryConstructWithoutErrors() throws Exception {
    RbsExampleRunner.write(dir, "all.rbs", """
      use Foo::Bar as B, Baz::*
      # comment
      class Foo[T < Object, out U = String] < Base[T]
        include Comparable
        extend Enumerable[T]
        prepend Mod
        @ivar: Integer
        self.@civ: String
        @@cvar: Symbol
        attr_reader name: String
        attr_accessor age (@years): Integer?
        def bar: (Integer x, ?String y, *Symbol rest, key: Integer, ?opt: bool, **untyped kw) -> String
               | [X] () { (T) -> void } -> X
        def self.create: () -> instance
        def self?.both: (^(Integer) -> void) -> [Integer, String]
        private def hidden: () -> { a: Integer, ?b: String }
        alias baz bar
        public
        def open: () -> void
        private
        VALUE: 1 | "two" | :three | nil
      end
      module M : _Each[Integer]
        def each: () ?{ (Integer) -> void } -> void
      end
      interface _Each[T]
        def each: () { (T) -> void } -> void
      end
      type json = String | Array[json]
      $g: Symbol & Comparable
      """);
    String tree = RbsExampleRunner.run(dir, "parse", "all.rbs");
    assertFalse(tree.contains("PsiErrorElement"), tree);
    // Each name is a PSI implementation class the tree must print at least once. Checking it with
    // "(" appended means the name counts only where its element type follows, not as the prefix of
    // a longer name.
    for (String impl : new String[]{"RbsUseDirectiveImpl", "RbsClassDeclImpl", "RbsModuleTypeParamImpl", "RbsSuperClassImpl",
      "RbsIncludeMemberImpl", "RbsExtendMemberImpl", "RbsPrependMemberImpl", "RbsVarTypeMemberImpl", "RbsAttributeMemberImpl",
      "RbsMethodMemberImpl", "RbsOptionalPositionalImpl", "RbsRestPositionalImpl", "RbsRequiredKeywordImpl", "RbsOptionalKeywordImpl",
      "RbsRestKeywordImpl", "RbsBlockImpl", "RbsRecordTypeImpl", "RbsOrTypeImpl", "RbsAndTypeImpl", "RbsAliasMemberImpl",
      "RbsPublicMemberImpl", "RbsPrivateMemberImpl", "RbsConstDeclImpl", "RbsModuleDeclImpl", "RbsModuleSelfTypeImpl",
      "RbsInterfaceDeclImpl", "RbsTypeDeclImpl", "RbsGlobalDeclImpl", "PsiCommentImpl"}) {
      assertTrue(tree.contains(impl + "("), impl + " missing in\n" + tree);
    }
  }

  @Test
  void syntaxErrorBecomesAnErrorElement() throws Exception {
    // The parameter list lacks its ")", so the parser meets the error inside the method signature.
    RbsExampleRunner.write(dir, "bad.rbs", "class Foo\n  def bar: (Integer -> String\nend\n");
    String tree = RbsExampleRunner.run(dir, "parse", "bad.rbs");
    assertTrue(tree.contains("error at "), tree);
    // The text is 44 characters (10 + 30 + 4 over three lines), and the root range (0,44) shows
    // the file node still covers all of it after the error.
    assertTrue(tree.startsWith("RbsPsiFile(RBS_FILE) (0,44)"), tree);
  }

  @Test
  void lexerAndParserRules() throws Exception {
    RbsExampleRunner.write(dir, "rules.rbs", """
      class A
        def class: () -> void
        def []=: (Integer) -> void
        def self?.ok?: () -> bool
        def k: (class: String) -> A::B::C?
        private
        def p: () -> void
      end
      """);
    String tree = RbsExampleRunner.run(dir, "parse", "rules.rbs");
    assertFalse(tree.contains("PsiErrorElement"), tree);
    // After `def` a keyword or an operator is a method name.
    assertTrue(tree.contains("(RBS_TMETHOD_NAME) (14,19) 'class'"), tree);
    // Ranges are start-inclusive and end-exclusive. After "class A\n" (8) and the next line (24),
    // this line starts at 32, so "[]=" after "  def " spans 38 to 41.
    assertTrue(tree.contains("(RBS_TMETHOD_NAME) (38,41) '[]='"), tree);
    assertTrue(tree.contains("(RBS_KSELFQ)") && tree.contains("'ok?'"), tree);
    // A reserved word before a colon stays a keyword; a namespace is one token; `?` ends the optional type.
    assertTrue(tree.contains("(RBS_KCLASS) (99,104) 'class'"), tree);
    // The line "  def k: (class: String) -> A::B::C?" starts at 89, so "A::B::" runs from 117 to
    // 123. C then takes 123 and "?" takes 124.
    assertTrue(tree.contains("(RBS_TNAMESPACE) (117,123) 'A::B::'"), tree);
    assertTrue(tree.contains("(RBS_KQUESTION) (124,125) '?'"), tree);
    // `private` alone on its line is a member of its own; before `def` on the same line it is an inline modifier.
    assertTrue(tree.contains("RbsPrivateMemberImpl(RBS_PRIVATE_MEMBER)"), tree);
    // The only private here stands alone on its line, so no inline-modifier token may appear.
    assertFalse(tree.contains("RBS_KPRIVATE_INLINE"), tree);
  }
}
