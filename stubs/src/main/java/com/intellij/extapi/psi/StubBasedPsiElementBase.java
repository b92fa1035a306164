// Stand-in for the IDE platform's StubBasedPsiElementBase: PSI backed by a stub (from the index) or by an AST node.
// A stub-backed element loads its file's tree on first tree access and binds to the node at the same place
// among the nodes that produce stubs; both kinds of element for one declaration are equal.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("rawtypes")
public class StubBasedPsiElementBase<T extends StubElement> extends ASTDelegatePsiElement {
  private final T myStub;
  private final IElementType myElementType;
  private ASTNode myNode;

  public StubBasedPsiElementBase(@NotNull T stub, @NotNull IElementType nodeType) {
    myStub = stub;
    myElementType = nodeType;
  }

  public StubBasedPsiElementBase(@NotNull ASTNode node) {
    myStub = null;
    myElementType = node.getElementType();
    myNode = node;
  }

  /** The stub, tree loaded or not, as long as the file was not edited since the stub was built. */
  public @Nullable T getGreenStub() {
    if (myStub == null) return null;
    if (root(myStub) instanceof PsiFileStubImpl<?> fileStub && fileStub.getPsi().getModificationStamp() != fileStub.getModificationStamp()) {
      return null;
    }
    return myStub;
  }

  @Override
  public @NotNull ASTNode getNode() {
    if (myNode == null) myNode = bindToTree();
    return myNode;
  }

  private @NotNull ASTNode bindToTree() {
    PsiFile file = getContainingFile();
    int index = DefaultStubBuilder.indexOfStub(myStub);
    List<ASTNode> nodes = DefaultStubBuilder.collectStubNodes(file.getNode());
    if (index < 0 || index >= nodes.size()) {
      throw new IllegalStateException("The tree of " + file.getName() + " no longer matches its stubs: " + this);
    }
    ASTNode node = nodes.get(index);
    if (node instanceof CompositeElement composite && composite.getCachedPsi() == null) composite.setPsi(this);
    return node;
  }

  public @NotNull IElementType getIElementType() {
    return myNode != null ? myNode.getElementType() : myElementType;
  }

  @Override
  public PsiFile getContainingFile() {
    if (myNode == null && myStub != null) {
      return (PsiFile)root(myStub).getPsi();
    }
    return super.getContainingFile();
  }

  /** Walks parent stubs while the element has its stub, the tree otherwise. */
  public <E extends PsiElement> @Nullable E getStubOrPsiParentOfType(@NotNull Class<E> parentClass) {
    T stub = getGreenStub();
    if (stub != null) {
      for (StubElement<?> parent = stub.getParentStub(); parent != null; parent = parent.getParentStub()) {
        Object psi = parent.getPsi();
        if (parentClass.isInstance(psi)) return parentClass.cast(psi);
      }
      return null;
    }
    return PsiTreeUtil.getParentOfType(this, parentClass);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof StubBasedPsiElementBase<?> other) || other.getClass() != getClass()) return false;
    if (getContainingFile() != other.getContainingFile()) return false;
    if (myStub != null && other.myStub != null && root(myStub) == root(other.myStub)) return myStub == other.myStub;
    return getNode() == other.getNode();
  }

  private static @NotNull StubElement<?> root(@NotNull StubElement<?> stub) {
    while (stub.getParentStub() != null) stub = stub.getParentStub();
    return stub;
  }

  @Override
  public int hashCode() {
    return getClass().hashCode() * 31 + System.identityHashCode(getContainingFile());
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getIElementType() + ")";
  }
}
