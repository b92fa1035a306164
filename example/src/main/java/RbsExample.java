import com.intellij.model.Symbol;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.model.search.SearchService;
import com.intellij.openapi.project.ex.StandInProject;
import com.intellij.platform.backend.documentation.StandInDocumentation;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.extapi.psi.PsiFileBase;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The example that plays the host: it opens a folder as a project on the stand-in host (stubs/), creates the
 * extensions that {@code META-INF/plugin.xml} lists, indexes the folder's {@code .rbs} files and runs one job,
 * printing its result as plain text.
 */
public final class RbsExample {
  private static final String USAGE = """
    usage: RbsExample [--project] DIR COMMAND ARGS...
      parse FILE                  PSI tree of an .rbs file, with its error elements
      stubs FILE                  stub tree after the write/read round trip, and the index keys
      complete FILE OFFSET [--insert N]
                                  lookup strings in ranked order (or the text after item N is inserted)
      highlight FILE              annotator and inspection problems with their fixes
      fix FILE N                  applies fix N and prints the new text
      goto FILE OFFSET            declarations of the symbol at OFFSET
      rename FILE OFFSET NAME     renames the symbol at OFFSET and prints the changed files
      doc FILE OFFSET             documentation of the symbol at OFFSET
      ruby-symbols NAME...        what Ruby resolves from RBS for each name
      signature FILE.rb OFFSET    RBS signature for the Ruby element at OFFSET
      hints FILE.rb [--click N]   inlay hints (or the targets of hint N)
      collection                  runs the project activities: rbs collection and library refresh
    FILE is relative to DIR.""";

  private final StandInProject myProject;
  /** The host's registries are global, so the plug-in is loaded once however many projects are opened. */
  private static RbsPlugin ourPlugin;
  private final PrintStream myOut;

  RbsExample(Path dir, PrintStream out) throws Exception {
    if (ourPlugin == null) ourPlugin = RbsPlugin.load();
    myProject = StandInProject.open(dir);
    myProject.indexFiles("rbs");
    myOut = out;
  }

  public static void main(String[] args) throws Exception {
    List<String> rest = new ArrayList<>(List.of(args));
    if (!rest.isEmpty() && rest.get(0).equals("--project")) rest.remove(0);
    if (rest.size() < 2) {
      System.out.println(USAGE);
      return;
    }
    RbsExample example = new RbsExample(Path.of(rest.get(0)).toAbsolutePath().normalize(), System.out);
    if (!example.run(rest.get(1), rest.subList(2, rest.size()))) {
      System.out.println(USAGE);
      System.exit(2);
    }
  }

  /** Runs one command; false when the command or its arguments are unknown. */
  boolean run(String command, List<String> args) throws Exception {
    switch (command) {
      case "parse" -> {
        if (args.size() != 1) return false;
        parse(file(args.get(0)));
      }
      case "stubs" -> {
        if (args.size() != 1) return false;
        stubs(file(args.get(0)));
      }
      case "goto" -> {
        if (args.size() != 2) return false;
        gotoDeclaration(file(args.get(0)), Integer.parseInt(args.get(1)));
      }
      default -> {
        return false;
      }
    }
    return true;
  }

  private PsiFile file(String path) {
    PsiFile file = myProject.findPsiFile(path);
    if (file == null) throw new IllegalArgumentException("no such file in the project: " + path);
    return file;
  }

  private void parse(PsiFile file) {
    printTree(file, 0);
    for (PsiErrorElement error : PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class)) {
      myOut.println("error at " + error.getTextRange() + ": " + error.getErrorDescription());
    }
  }

  private void printTree(PsiElement element, int depth) {
    if (element instanceof PsiWhiteSpace) return;
    String leafText = element.getFirstChild() == null ? " '" + element.getText() + "'" : "";
    myOut.println("  ".repeat(depth) + element.getClass().getSimpleName() + "(" + PsiUtilCore.getElementType(element) + ") "
                  + element.getTextRange() + leafText);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      printTree(child, depth + 1);
    }
  }

  private void stubs(PsiFile file) {
    StubElement<?> root = ((PsiFileBase)file).getStubTree();
    if (root != null) printStub(root, 0);
    for (Map.Entry<StubIndexKey<?, ?>, Set<Object>> entry : StubIndex.getInstance().getKeysOf(file).entrySet()) {
      myOut.println("index " + entry.getKey() + ": " + entry.getValue());
    }
  }

  private void gotoDeclaration(PsiFile file, int offset) {
    for (Symbol symbol : StandInDocumentation.symbolsAt(file, offset)) {
      for (PsiSymbolDeclaration declaration : SearchService.searchPsiSymbolDeclarations(myProject, symbol, GlobalSearchScope.allScope(myProject))) {
        printLocation(declaration.getDeclaringElement().getContainingFile(), declaration.getAbsoluteRange().getStartOffset(),
                      declaration.getDeclaringElement().getText());
      }
    }
  }

  /** Prints "path:line:column: text" with 1-based line and column and the first line of the text. */
  private void printLocation(PsiFile file, int offset, String text) {
    String content = file.getText();
    int line = 1, lineStart = 0;
    for (int i = 0; i < offset; i++) {
      if (content.charAt(i) == '\n') {
        line++;
        lineStart = i + 1;
      }
    }
    String path = myProject.getBaseDir().toNioPath().relativize(file.getVirtualFile().toNioPath()).toString();
    myOut.println(path + ":" + line + ":" + (offset - lineStart + 1) + ": " + text.lines().findFirst().orElse(""));
  }

  private void printStub(StubElement<?> stub, int depth) {
    myOut.println("  ".repeat(depth) + stub);
    for (StubElement<?> child : stub.getChildrenStubs()) printStub(child, depth + 1);
  }
}
