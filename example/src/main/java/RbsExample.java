/*
 * Command-line driver that opens a directory as a project, loads the plug-in's extensions, indexes
 * the .rbs files and runs one named command on them, printing plain text to the given stream. main
 * strips an optional --project flag, builds the example for the directory and hands the command
 * word and the remaining arguments to run. run checks the argument count and dispatches to one
 * private method per command. Those methods share the project, the output stream and the static
 * plug-in object; file turns a project-relative path into PSI. The constructor finishes all
 * indexing, including any core signature library, before any command can run.
 */
import com.intellij.codeInsight.daemon.StandInHighlighting;
import com.intellij.codeInsight.hints.declarative.EndOfLinePosition;
import com.intellij.codeInsight.hints.declarative.StandInInlayHints;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ruby.rbs.ruby.project.RbsRubysigsLibraryUtil;
import com.intellij.lang.ruby.rbs.ruby.types.RbsRubyTypeSignatureUtil;
import com.intellij.model.Symbol;
import com.intellij.model.psi.PsiSymbolDeclaration;
import com.intellij.model.search.SearchService;
import com.intellij.openapi.project.ex.StandInProject;
import com.intellij.openapi.startup.ProjectActivity;
import com.intellij.openapi.startup.StandInProjectActivities;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.platform.backend.documentation.StandInDocumentation;
import com.intellij.platform.backend.workspace.WorkspaceModel;
import com.intellij.platform.workspace.jps.entities.LibraryEntity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.plugins.ruby.StandInRuby;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.interpret.RubyInterpretUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RYieldStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RArgumentListNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.RMethodNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyAttrCallTypeImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RGlobalVariable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;
import org.jetbrains.plugins.ruby.ruby.model.api.RubyTopLevelSymbolProviders;
import org.jetbrains.plugins.ruby.ruby.run.RubyBackgroundScriptRunner;
import org.jetbrains.plugins.ruby.util.BiOptional;
import org.w3c.dom.Element;

/**
 * The example that plays the host: it opens a folder as a project on the stand-in host (stubs/), creates the
 * extensions that {@code META-INF/plugin.xml} lists, indexes the folder's {@code .rbs} files and runs one job,
 * printing its result as plain text.
 */
public final class RbsExample {
  /**
   * main prints this when fewer than two arguments remain, and again, followed by exit status 2,
   * when run rejects the command; the commands listed here match the cases of run.
   */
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
    FILE is relative to DIR. With -Drbs.core.signatures=DIR (e.g. the rbs gem's core/) the RBS core
    signatures are indexed as a library of the project.""";

  /**
   * Opened once per example and shared by every command; printLocation, rename and collection
   * print paths relative to its base directory.
   */
  private final StandInProject myProject;
  /** The host's registries are global, so the plug-in is loaded once however many projects are opened. */
  private static RbsPlugin ourPlugin;
  /**
   * All command output goes here; hints also points System.out here while a hint is clicked.
   */
  private final PrintStream myOut;

  /**
   * The plug-in is loaded before the project is opened, so its file types and stub definitions are
   * registered by the time the .rbs files are indexed.
   */
  RbsExample(Path dir, PrintStream out) throws Exception {
    if (ourPlugin == null) ourPlugin = RbsPlugin.load();
    myProject = StandInProject.open(dir);
    myProject.indexFiles("rbs");
    // The core signatures, when the setting names them, are a library of the project.
    VirtualFile core = RbsRubysigsLibraryUtil.getRbsCoreRbsUnnamedLibraryRoot(myProject, null);
    if (core != null) {
      myProject.addLibraryRoot(core);
      myProject.indexFiles(core, "rbs");
    }
    myOut = out;
  }

  public static void main(String[] args) throws Exception {
    List<String> rest = new ArrayList<>(List.of(args));
    // The flag changes nothing else, because the directory is positional either way: "proj parse
    // a.rbs" and "--project proj parse a.rbs" both give the directory proj, the command parse and
    // the arguments [a.rbs].
    if (!rest.isEmpty() && rest.get(0).equals("--project")) rest.remove(0);
    if (rest.size() < 2) {
      System.out.println(USAGE);
      return;
    }
    // The directory is made absolute and normalized before the project is opened, so a relative
    // path such as "proj/../proj" becomes the plain absolute path of proj.
    RbsExample example = new RbsExample(Path.of(rest.get(0)).toAbsolutePath().normalize(), System.out);
    // false means the command or its argument count was wrong, so usage is printed and the process
    // exits with status 2; exceptions from a command, such as an unknown file, propagate out of
    // main instead.
    if (!example.run(rest.get(1), rest.subList(2, rest.size()))) {
      System.out.println(USAGE);
      System.exit(2);
    }
  }

  /** Runs one command; false when the command or its arguments are unknown. */
  boolean run(String command, List<String> args) throws Exception {
    // Each case checks the exact argument count before parsing anything, so a wrong count returns
    // false rather than throwing; a non-numeric OFFSET or N still throws NumberFormatException
    // from Integer.parseInt.
    switch (command) {
      case "parse" -> {
        if (args.size() != 1) return false;
        parse(file(args.get(0)));
      }
      case "stubs" -> {
        if (args.size() != 1) return false;
        stubs(file(args.get(0)));
      }
      case "highlight" -> {
        if (args.size() != 1) return false;
        highlight(file(args.get(0)));
      }
      case "fix" -> {
        if (args.size() != 2) return false;
        // Users number fixes from 1 as highlight prints them, so N is shifted to the 0-based index
        // applyFix takes: "fix a.rbs 1" applies the first fix in the file.
        myOut.print(ourPlugin.myHighlighting.applyFix(file(args.get(0)), Integer.parseInt(args.get(1)) - 1));
      }
      case "complete" -> {
        // Accepts exactly FILE OFFSET, or FILE OFFSET --insert N; any other shape, such as three
        // arguments, is rejected. Without --insert the index passed is 0, which complete reads as
        // "only list".
        if (args.size() != 2 && (args.size() != 4 || !args.get(2).equals("--insert"))) return false;
        complete(file(args.get(0)), Integer.parseInt(args.get(1)), args.size() == 4 ? Integer.parseInt(args.get(3)) : 0);
      }
      case "goto" -> {
        if (args.size() != 2) return false;
        gotoDeclaration(file(args.get(0)), Integer.parseInt(args.get(1)));
      }
      case "rename" -> {
        if (args.size() != 3) return false;
        rename(file(args.get(0)), Integer.parseInt(args.get(1)), args.get(2));
      }
      case "doc" -> {
        if (args.size() != 2) return false;
        doc(file(args.get(0)), Integer.parseInt(args.get(1)));
      }
      case "ruby-symbols" -> {
        if (args.isEmpty()) return false;
        rubySymbols(args);
      }
      case "signature" -> {
        if (args.size() != 2) return false;
        signature(file(args.get(0)), Integer.parseInt(args.get(1)));
      }
      case "collection" -> {
        if (!args.isEmpty()) return false;
        collection();
      }
      case "hints" -> {
        // As with --insert, --click must be the second argument; a click of 0 means list the
        // hints.
        if (args.size() != 1 && (args.size() != 3 || !args.get(1).equals("--click"))) return false;
        hints(file(args.get(0)), args.size() == 3 ? Integer.parseInt(args.get(2)) : 0);
      }
      default -> {
        return false;
      }
    }
    return true;
  }

  /** For each name, what the top-level symbol providers give Ruby, in plugin.xml order. */
  private void rubySymbols(List<String> names) {
    for (String name : names) {
      // Each name is parsed as a fully qualified name and searched in the project-and-libraries
      // scope; an empty result prints "nothing", otherwise the symbols' string forms are joined
      // with commas.
      List<Symbol> found = RubyTopLevelSymbolProviders.find(myProject, GlobalSearchScope.allScope(myProject), FQN.of(name));
      myOut.println(name + ": " + (found.isEmpty() ? "nothing" : found.stream().map(String::valueOf).collect(Collectors.joining(", "))));
    }
  }

  /** The innermost Ruby element at the offset that has an RBS signature lookup, the context found and the signature. */
  private void signature(PsiFile file, int offset) {
    SearchScope scope = GlobalSearchScope.allScope(myProject);
    PsiElement leaf = StandInRuby.findLeafAt(file, offset);
    // Walks from the leaf at the offset up through its ancestors and stops before the file. The
    // first element for which the switch yields a non-null lookup wins, so the innermost match is
    // reported; at the name of "def foo" the walk reaches the RMethod whose name contains the leaf
    // and takes the return-type lookup.
    for (PsiElement e = leaf; e != null && !(e instanceof PsiFile); e = e.getParent()) {
      PsiElement parent = e.getParent();
      // Case order matters: guarded cases come before unguarded ones of the same type. An
      // RArgument is tried as a method parameter before a block parameter, and an RCall is tried
      // as an attribute call, then as the call part of a block call, before the plain call lookup.
      BiOptional<?, ?> found = switch (e) {
        // The argument must belong to an argument list that in turn belongs to an RMethod;
        // otherwise the case falls through to the block parameter case.
        case RArgument argument when RArgumentListNavigator.getByArgument(argument) != null
                                     && RMethodNavigator.getByParameters(RArgumentListNavigator.getByArgument(argument)) instanceof RMethod method ->
          RbsRubyTypeSignatureUtil.findMethodParameterTypeSignature(myProject, scope, method, argument);
        case RArgument argument when PsiTreeUtil.getParentOfType(argument, RBlockCall.class) instanceof RBlockCall call ->
          RbsRubyTypeSignatureUtil.findBlockParameterTypeSignature(myProject, scope, call, argument);
        // Only a leaf inside the method name gives the return type; a leaf elsewhere in the body
        // does not match here, and the walk goes on upward.
        case RMethod method when PsiTreeUtil.isAncestor(method.getMethodName(), leaf, false) ->
          RbsRubyTypeSignatureUtil.findMethodReturnTypeSignature(myProject, scope, method);
        case RGlobalVariable variable -> RbsRubyTypeSignatureUtil.findGlobalVariableTypeSignature(myProject, scope, variable);
        case RConstant constant -> RbsRubyTypeSignatureUtil.findConstantTypeSignature(myProject, scope, constant);
        case RField field -> RbsRubyTypeSignatureUtil.findVariableTypeSignature(myProject, scope, field);
        case RYieldStatement yield -> RbsRubyTypeSignatureUtil.findYieldTypeSignature(myProject, scope, yield);
        // For a call of the attribute call type, the argument holding the leaf is evaluated as a
        // string or symbol, and the resulting name, e.g. "foo" from :foo, picks the variable whose
        // signature is looked up.
        case RCall call when call.getCallType() instanceof RubyAttrCallTypeImpl
                             && RubyInterpretUtil.evaluateStringOrSymbolElement(argumentAt(call, leaf)) instanceof String name ->
          RbsRubyTypeSignatureUtil.findVariableTypeSignature(myProject, scope, call, name);
        // A call that is the call part of its parent block call is looked up through that block
        // call rather than as a plain call.
        case RCall call when parent instanceof RBlockCall blockCall && blockCall.getCall() == call ->
          RbsRubyTypeSignatureUtil.findBlockCallTypeSignature(myProject, scope, blockCall);
        case RCall call -> RbsRubyTypeSignatureUtil.findCallTypeSignature(myProject, scope, call);
        // Any other element counts only as an argument of a non-attribute call: its grandparent
        // must be the call, and the argument holding the leaf must be this element. Everything
        // else yields null and the walk continues.
        default -> parent != null && parent.getParent() instanceof RCall call && !(call.getCallType() instanceof RubyAttrCallTypeImpl)
                   && argumentAt(call, leaf) == e
                   ? RbsRubyTypeSignatureUtil.findCallArgumentTypeSignature(myProject, scope, call, e) : null;
      };
      // null means no lookup of any kind applies here. An empty BiOptional means a lookup applied
      // but found no signature, and it still ends the walk.
      if (found == null) continue;
      // Only the first line of the element's text is printed, so a multi-line element such as a
      // whole method stays on one output line.
      myOut.println(e.getClass().getSimpleName() + " '" + e.getText().lines().findFirst().orElse("") + "'");
      if (found.isEmpty()) {
        myOut.println("no signature");
      }
      else {
        myOut.println("context: " + describe(found.getFirst()));
        myOut.println("signature: " + found.getSecond());
      }
      return;
    }
    myOut.println("no Ruby element with a signature lookup at " + offset);
  }

  /**
   * Returns the call argument that contains the leaf (or is the leaf), or null when the leaf lies
   * outside every argument, e.g. in the receiver or the method name.
   */
  private static PsiElement argumentAt(RCall call, PsiElement leaf) {
    return RubyPsiUtil.getArgumentsOf(call).stream().filter(it -> PsiTreeUtil.isAncestor(it, leaf, false)).findFirst().orElse(null);
  }

  /**
   * The three context kinds print their container symbol and their symbol; any other context
   * prints through String.valueOf.
   */
  private static String describe(Object context) {
    return switch (context) {
      case RbsRubyTypeSignatureUtil.MethodContext c -> c.getContainerSymbol() + " " + c.getSymbol();
      case RbsRubyTypeSignatureUtil.CallContext c -> c.getContainerSymbol() + " " + c.getSymbol();
      case RbsRubyTypeSignatureUtil.VariableContext c -> c.getContainerSymbol() + " " + c.getSymbol();
      default -> String.valueOf(context);
    };
  }

  /**
   * Throws rather than returning null, so every command can assume a parsed file; the path is
   * taken relative to the project directory.
   */
  private PsiFile file(String path) {
    PsiFile file = myProject.findPsiFile(path);
    if (file == null) throw new IllegalArgumentException("no such file in the project: " + path);
    return file;
  }

  /**
   * Prints the indented tree first, then every error element found anywhere below the file, with
   * its range and message.
   */
  private void parse(PsiFile file) {
    printTree(file, 0);
    for (PsiErrorElement error : PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class)) {
      myOut.println("error at " + error.getTextRange() + ": " + error.getErrorDescription());
    }
  }

  private void printTree(PsiElement element, int depth) {
    // A whitespace node is skipped together with its subtree. A leaf, which has no first child,
    // also prints its text in quotes after its range.
    if (element instanceof PsiWhiteSpace) return;
    String leafText = element.getFirstChild() == null ? " '" + element.getText() + "'" : "";
    myOut.println("  ".repeat(depth) + element.getClass().getSimpleName() + "(" + PsiUtilCore.getElementType(element) + ") "
                  + element.getTextRange() + leafText);
    // Children are visited through sibling links, each indented two spaces deeper than its parent.
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      printTree(child, depth + 1);
    }
  }

  /**
   * The cast requires a PsiFileBase. A null stub tree prints no stubs, but the index keys the stub
   * index holds for the file are still printed, one line per index.
   */
  private void stubs(PsiFile file) {
    StubElement<?> root = ((PsiFileBase)file).getStubTree();
    if (root != null) printStub(root, 0);
    for (Map.Entry<StubIndexKey<?, ?>, Set<Object>> entry : StubIndex.getInstance().getKeysOf(file).entrySet()) {
      myOut.println("index " + entry.getKey() + ": " + entry.getValue());
    }
  }

  /** Each problem with the text it covers, then its fixes numbered from 1 across the file, as {@code fix} takes them. */
  private void highlight(PsiFile file) {
    // Pre-incremented, so the first fix prints as 1, and never reset between problems.
    int n = 0;
    for (StandInHighlighting.Problem problem : ourPlugin.myHighlighting.highlight(file)) {
      // The quoted text is cut out of the file's text with the problem's own range.
      myOut.println(problem.severity() + " " + problem.range() + " '" + problem.range().substring(file.getText()) + "': "
                    + problem.message());
      for (StandInHighlighting.Fix fix : problem.fixes()) myOut.println("  " + ++n + ". " + fix.getName());
    }
  }

  /** Prints each changed file as "--- path" and its new text. */
  private void rename(PsiFile file, int offset, String newName) throws Exception {
    // null means there is no renamable symbol at the offset. Otherwise the map goes from each
    // changed file's path to its full new text, printed after a header relative to the project
    // directory.
    var changed = ourPlugin.myRename.rename(file, offset, newName);
    if (changed == null) myOut.println("nothing to rename at " + offset);
    else changed.forEach((path, text) -> myOut.print("--- " + myProject.getBaseDir().toNioPath().relativize(path) + "\n" + text));
  }

  /** The lookup strings best first, or with insert N (from 1, as listed) the file's text after item N is inserted. */
  private void complete(PsiFile file, int offset, int insert) {
    // insert counts from 1, so "--insert 2" inserts the item at index 1. The 0 that run passes
    // without --insert lists the lookup strings, one per line.
    if (insert > 0) myOut.print(ourPlugin.myCompletion.insert(file, offset, insert - 1));
    else for (LookupElement element : ourPlugin.myCompletion.complete(file, offset)) myOut.println(element.getLookupString());
  }

  /**
   * Every declaration of every symbol at the offset is searched in the project-and-libraries scope
   * and printed at its start, so one symbol with several declarations prints several lines and an
   * empty offset prints nothing.
   */
  private void gotoDeclaration(PsiFile file, int offset) {
    for (Symbol symbol : StandInDocumentation.symbolsAt(file, offset)) {
      for (PsiSymbolDeclaration declaration : SearchService.searchPsiSymbolDeclarations(myProject, symbol, GlobalSearchScope.allScope(myProject))) {
        printLocation(declaration.getDeclaringElement().getContainingFile(), declaration.getAbsoluteRange().getStartOffset(),
                      declaration.getDeclaringElement().getText());
      }
    }
  }

  /** Prints the documentation HTML as the provider gives it, or nothing when no symbol there is documented. */
  private void doc(PsiFile file, int offset) {
    String html = ourPlugin.myDocumentation.documentationAt(file, offset);
    if (html != null) myOut.println(html);
  }

  /**
   * Runs the project activities as the IDE does on opening the project, printing each rbs command with its exit code
   * (on failure also its last error line that is not backtrace); then reports the lock file as written, as the IDE's
   * file watcher would, and prints each library root (relative to the project) with its signature files.
   */
  private void collection() throws Exception {
    // Installed before the activities run so each rbs command they start is reported, and cleared
    // only after background work has finished.
    RubyBackgroundScriptRunner.setListener((context, output) -> {
      List<String> args = context.getArguments();
      // On a non-zero exit the reduce keeps the last non-blank stderr line that does not start
      // with a tab and "from "; stderr "err: bad\n\tfrom x.rb:1" yields "err: bad". With no such
      // line the text after the colon is empty.
      String error = output.getExitCode() == 0 ? ""
        : ": " + output.getStderr().lines().filter(l -> !l.isBlank() && !l.startsWith("\tfrom ")).reduce("", (a, b) -> b);
      // The first two arguments are dropped from the printed command.
      myOut.println("rbs " + String.join(" ", args.subList(2, args.size())) + " -> exit " + output.getExitCode() + error);
    });
    List<ProjectActivity> activities = new ArrayList<>();
    // Only post-startup activities whose class can be created and is a ProjectActivity are run;
    // applicableInstance gives null for a class that declines with
    // ExtensionNotApplicableException, and null fails the instanceof test.
    for (Element e : ourPlugin.extensions("postStartupActivity")) {
      if (RbsPlugin.applicableInstance(e.getAttribute("implementation")) instanceof ProjectActivity activity) activities.add(activity);
    }
    StandInProjectActivities.runActivities(myProject, activities);
    Path dir = myProject.getBaseDir().toNioPath();
    // Placed after runActivities and before awaitBackgroundWork, so any work that listeners start
    // for the lock file is waited for before the libraries are listed.
    VirtualFileManager.getInstance().fileChanged(dir.resolve("rbs_collection.lock.yaml"));
    StandInProjectActivities.awaitBackgroundWork();
    RubyBackgroundScriptRunner.setListener(null);
    // Each root of each library in the current workspace snapshot prints with its .rbs file names,
    // the root relative to the project directory.
    for (LibraryEntity library : WorkspaceModel.getInstance(myProject).getCurrentSnapshot().entities(LibraryEntity.class)) {
      for (String root : library.getRoots()) {
        List<String> files = StandInProject.collectFiles(new VirtualFile(Path.of(root)), "rbs").stream().map(VirtualFile::getName).toList();
        myOut.println(library.getName() + " " + dir.relativize(Path.of(root)) + ": " + files);
      }
    }
  }

  /**
   * Prints each hint numbered from 1 as "N. at OFFSET" (or "at end of line L", 1-based) ": text [handler id]"; with
   * {@code click} > 0 clicks that hint instead, and the handler's popup prints the navigation targets.
   */
  private void hints(PsiFile file, int click) {
    // Standard output is swapped for myOut only around the click and restored in finally, even if
    // the click throws.
    if (click > 0) {
      // The stand-in popup prints to standard output.
      PrintStream out = System.out;
      System.setOut(myOut);
      try {
        if (!ourPlugin.myInlayHints.click(file, click - 1)) myOut.println("hint " + click + " has no click action");
      }
      finally {
        System.setOut(out);
      }
      return;
    }
    int n = 0;
    for (StandInInlayHints.Hint hint : ourPlugin.myInlayHints.collect(file)) {
      String where = hint.getPosition() instanceof EndOfLinePosition eol ? "end of line " + (eol.getLine() + 1) : String.valueOf(hint.getOffset());
      myOut.println(++n + ". at " + where + ": " + hint.getText() + (hint.getActionData() == null ? "" : " [" + hint.getActionData().getHandlerId() + "]"));
    }
  }

  /** Prints "path:line:column: text" with 1-based line and column and the first line of the text. */
  private void printLocation(PsiFile file, int offset, String text) {
    // Counts the newlines before the offset to get the 1-based line and remembers where that line
    // starts; the column is the distance from that start plus one. For "ab\ncd" at offset 4 the
    // line is 2 and the column 2.
    String content = file.getText();
    int line = 1, lineStart = 0;
    for (int i = 0; i < offset; i++) {
      if (content.charAt(i) == '\n') {
        line++;
        lineStart = i + 1;
      }
    }
    // The file's path is made relative to the project directory, so a file outside it prints with
    // leading ".." segments.
    String path = myProject.getBaseDir().toNioPath().relativize(file.getVirtualFile().toNioPath()).toString();
    myOut.println(path + ":" + line + ":" + (offset - lineStart + 1) + ": " + text.lines().findFirst().orElse(""));
  }

  /**
   * Prints each stub's string form, indented two spaces per level, then its children in order,
   * depth first.
   */
  private void printStub(StubElement<?> stub, int depth) {
    myOut.println("  ".repeat(depth) + stub);
    for (StubElement<?> child : stub.getChildrenStubs()) printStub(child, depth + 1);
  }
}
