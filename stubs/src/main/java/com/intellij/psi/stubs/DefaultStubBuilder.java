// Stand-in for the IDE platform's DefaultStubBuilder: walks the file's AST and, for each node whose type has a
// registered factory that accepts it, creates a stub under the nearest enclosing stub.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.impl.source.tree.FileElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

public class DefaultStubBuilder implements StubBuilder {
  private static final Map<FileElement, Map.Entry<Integer, List<ASTNode>>> ourStubNodes = new WeakHashMap<>();

  @Override
  public @NotNull StubElement<?> buildStubTree(@NotNull PsiFile file) {
    ASTNode fileNode = file.getNode();
    PsiFileStubImpl<PsiFile> root = new PsiFileStubImpl<>(file, fileNode.getElementType());
    buildChildren(fileNode, root);
    return root;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void buildChildren(@NotNull ASTNode parent, @NotNull StubElement<?> parentStub) {
    for (ASTNode child = parent.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      StubElement<?> stub = parentStub;
      StubElementFactory factory = StubElementRegistry.getInstance().getFactory(child.getElementType());
      if (factory != null && factory.shouldCreateStub(child)) {
        stub = factory.createStub(child.getPsi(), parentStub);
      }
      // Always descends into the child's children; the platform's builder lets a subclass skip
      // them through skipChildProcessingWhenBuildingStubs.
      buildChildren(child, stub);
    }
  }

  /** The nodes that get stubs, in the order their stubs are created (pre-order), which is the stub tree's order.
   * Kept per file tree until it is edited, since every stub-backed element of the file binds through it. */
  public static @NotNull List<ASTNode> collectStubNodes(@NotNull ASTNode root) {
    if (root instanceof FileElement file) {
      Map.Entry<Integer, List<ASTNode>> cached = ourStubNodes.get(file);
      if (cached != null && cached.getKey() == file.getModificationCount()) return cached.getValue();
    }
    List<ASTNode> nodes = new ArrayList<>();
    collect(root, nodes);
    if (root instanceof FileElement file) ourStubNodes.put(file, Map.entry(file.getModificationCount(), nodes));
    return nodes;
  }

  @SuppressWarnings("rawtypes")
  private static void collect(@NotNull ASTNode parent, @NotNull List<ASTNode> nodes) {
    for (ASTNode child = parent.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      StubElementFactory factory = StubElementRegistry.getInstance().getFactory(child.getElementType());
      if (factory != null && factory.shouldCreateStub(child)) nodes.add(child);
      collect(child, nodes);
    }
  }

  /** Pre-order position of a stub among all stubs below the root, the root itself excluded. */
  public static int indexOfStub(@NotNull StubElement<?> stub) {
    StubElement<?> root = stub;
    while (root.getParentStub() != null) root = root.getParentStub();
    int[] counter = {0};
    return find(root, stub, counter) ? counter[0] : -1;
  }

  private static boolean find(@NotNull StubElement<?> parent, @NotNull StubElement<?> target, int @NotNull [] counter) {
    for (StubElement<?> child : parent.getChildrenStubs()) {
      if (child == target) return true;
      counter[0]++;
      if (find(child, target, counter)) return true;
    }
    return false;
  }
}
