import java.util.List;

/**
 * The example that plays the host: it opens a folder as a project on the stand-in host (stubs/),
 * creates the extensions that {@code META-INF/plugin.xml} lists and runs one job, printing its result as text.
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

  public static void main(String[] args) throws Exception {
    List<String> rest = new java.util.ArrayList<>(List.of(args));
    if (!rest.isEmpty() && rest.get(0).equals("--project")) rest.remove(0);
    if (rest.size() < 2) {
      System.out.println(USAGE);
      return;
    }
    String command = rest.get(1);
    System.out.println("command not available yet: " + command);
    System.out.println(USAGE);
    System.exit(2);
  }
}
