/*
 * Tests the rename command. The caret goes right after a given text and the name there is renamed.
 * The output lists each changed file under a "--- name" header with its new text, using the new
 * file name when the file was renamed too. Renaming moves the file on disk, but only for the
 * file's primary declaration.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: rename rewrites declarations and references, and the file of a primary declaration. */
class RbsRenameTest {
  @TempDir Path dir;

  private String rename(String file, String before, String newName) throws Exception {
    String content = Files.readString(dir.resolve(file));
    return RbsExampleRunner.run(dir, "rename", file, String.valueOf(content.indexOf(before) + before.length()), newName);
  }

  @Test
  void renamesDeclarationUsesAndPrimaryFile() throws Exception {
    RbsExampleRunner.write(dir, "foo_bar.rbs", "class FooBar end\n", "use.rbs", "class Baz < FooBar end\n");
    assertEquals("--- baz_qux.rbs\nclass BazQux end\n--- use.rbs\nclass Baz < BazQux end\n", rename("foo_bar.rbs", "class ", "BazQux"));
    // The old file is gone once its primary class is renamed.
    assertTrue(Files.exists(dir.resolve("baz_qux.rbs")) && !Files.exists(dir.resolve("foo_bar.rbs")));
  }

  @Test
  void fileIsRenamedOnlyForItsPrimaryDeclaration() throws Exception {
    RbsExampleRunner.write(dir, "foo_bar.rbs", "class FooBar end\nclass Helper end\n",
                           "each.rbs", "interface _Each end\n", "_Other.rbs", "interface _Other end\n");
    // Helper is not the primary declaration of foo_bar.rbs, so the file keeps its name and only
    // the class text changes.
    assertEquals("--- foo_bar.rbs\nclass FooBar end\nclass Aid end\n", rename("foo_bar.rbs", "class H", "Aid"));
    // The interface rule drops the underscore before the underscore case: `_Each` is primary in
    // each.rbs, not in `_Each.rbs`. The name to rename leaves the underscore out too.
    assertEquals("--- enum.rbs\ninterface _Enum end\n", rename("each.rbs", "interface _", "Enum"));
    // The underscore-free name "other" does not match the file name "_Other", so this file keeps
    // its name.
    assertEquals("--- _Other.rbs\ninterface _Walk end\n", rename("_Other.rbs", "interface _", "Walk"));
  }

  @Test
  void useAliasRenamesTheNamesItBindsInItsFile() throws Exception {
    RbsExampleRunner.write(dir, "widget.rbs", "class Widget end\n", "panel.rbs", "use Widget as W\nclass Panel[T] < W def add: (W) -> W::X end\n",
                           "other.rbs", "class W end\nclass Other < W end\n");
    // Only panel.rbs changes: the alias and every W it binds there, including the W in W::X,
    // become Piece. The separate class W in other.rbs stays as it is.
    assertEquals("--- panel.rbs\nuse Widget as Piece\nclass Panel[T] < Piece def add: (Piece) -> Piece::X end\n",
                 rename("panel.rbs", "as ", "Piece"));
  }

  @Test
  void primaryDeclarationIsTheFirstMatchNotANestedOne() throws Exception {
    RbsExampleRunner.write(dir, "foo.rbs", "class Foo\n  FOO: Integer\nend\n");
    // "  " first occurs right after "class Foo\n", so the caret is at offset 12 on FOO. The nested
    // constant is not primary, so foo.rbs keeps its name.
    assertEquals("--- foo.rbs\nclass Foo\n  BAR: Integer\nend\n", rename("foo.rbs", "  ", "BAR"));
    assertEquals("--- bar.rbs\nclass Bar\n  BAR: Integer\nend\n", rename("foo.rbs", "class ", "Bar"));
  }

  @Test
  void aliasedUseKeepsItsNameAndNothingToRename() throws Exception {
    RbsExampleRunner.write(dir, "m.rbs", "module M class Foo end end\n", "use.rbs", "use M::Foo as F\nclass C < F end\n");
    // The use clause follows the target's new name, but its alias F and the uses of F keep theirs.
    assertEquals("--- m.rbs\nmodule M class Bar end end\n--- use.rbs\nuse M::Bar as F\nclass C < F end\n",
                 rename("m.rbs", "class ", "Bar"));
    // An empty text gives offset 0, the module keyword, where there is no name to rename.
    assertEquals("nothing to rename at 0\n", rename("m.rbs", "", "X"));
  }
}
