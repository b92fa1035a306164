// Stand-in for the IDE platform's PsiElement: the PSI view of an AST node. The defaults work through getNode(),
// so edits change the tree and with it the file's text.
package com.intellij.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiElement {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  default @NotNull Project getProject() {
    PsiFile file = getContainingFile();
    if (file == null) throw new IllegalStateException("Element outside any file: " + this);
    return file.getProject();
  }

  default @NotNull Language getLanguage() {
    Language language = getNode().getElementType().getLanguage();
    if (language != null) return language;
    PsiFile file = getContainingFile();
    if (file == null) throw new IllegalStateException("Element outside any file: " + this);
    return file.getLanguage();
  }

  /** The PSI of the composite child nodes; leaves (tokens, whitespace, comments) are left out. */
  default PsiElement @NotNull [] getChildren() {
    List<PsiElement> children = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child instanceof CompositeElement) children.add(child.getPsi());
    }
    return children.toArray(EMPTY_ARRAY);
  }

  default @Nullable PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  default @Nullable PsiElement getFirstChild() {
    ASTNode child = getNode().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  default @Nullable PsiElement getLastChild() {
    ASTNode child = getNode().getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  default @Nullable PsiElement getNextSibling() {
    ASTNode sibling = getNode().getTreeNext();
    return sibling == null ? null : sibling.getPsi();
  }

  default @Nullable PsiElement getPrevSibling() {
    ASTNode sibling = getNode().getTreePrev();
    return sibling == null ? null : sibling.getPsi();
  }

  /** Null for an element of a detached copy. */
  default PsiFile getContainingFile() {
    ASTNode node = getNode();
    while (node.getTreeParent() != null) node = node.getTreeParent();
    return node.getPsi() instanceof PsiFile file ? file : null;
  }

  default @NotNull TextRange getTextRange() {
    return getNode().getTextRange();
  }

  default int getStartOffsetInParent() {
    return getNode().getStartOffsetInParent();
  }

  default @NotNull TextRange getTextRangeInParent() {
    return TextRange.from(getStartOffsetInParent(), getTextLength());
  }

  default int getTextLength() {
    return getNode().getTextLength();
  }

  default int getTextOffset() {
    return getTextRange().getStartOffset();
  }

  default String getText() {
    return getNode().getText();
  }

  default boolean textContains(char c) {
    return getText().indexOf(c) >= 0;
  }

  /** The leaf at the offset relative to this element. */
  default @Nullable PsiElement findElementAt(int offset) {
    ASTNode leaf = getNode().findLeafElementAt(offset);
    return leaf == null ? null : leaf.getPsi();
  }

  default void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      child.accept(visitor);
    }
  }

  /** Adds a copy of the element as the last child and returns the copy. */
  default @NotNull PsiElement add(@NotNull PsiElement element) {
    ASTNode copy = element.getNode().copyElement();
    getNode().addChild(copy);
    return copy.getPsi();
  }

  default @NotNull PsiElement addBefore(@NotNull PsiElement element, @Nullable PsiElement anchor) {
    ASTNode copy = element.getNode().copyElement();
    // Without an anchor the copy goes last.
    getNode().addChild(copy, anchor == null ? null : anchor.getNode());
    return copy.getPsi();
  }

  default void delete() {
    ASTNode node = getNode();
    ASTNode parent = node.getTreeParent();
    if (parent != null) parent.removeChild(node);
  }

  /** Removes the children from first to last, both included. */
  default void deleteChildRange(@NotNull PsiElement first, @NotNull PsiElement last) {
    getNode().removeRange(first.getNode(), last.getNode().getTreeNext());
  }

  /** Puts a copy of the element in this one's place and returns the copy. */
  default @NotNull PsiElement replace(@NotNull PsiElement newElement) {
    ASTNode node = getNode();
    ASTNode parent = node.getTreeParent();
    if (parent == null) throw new IllegalStateException("Cannot replace a root element: " + this);
    ASTNode copy = newElement.getNode().copyElement();
    parent.replaceChild(node, copy);
    return copy.getPsi();
  }

  default boolean isValid() {
    PsiFile file = getContainingFile();
    return file != null && file.isValid();
  }

  /** The symbol references this element declares itself; PsiSymbolReferenceService hands them out. */
  default @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    return List.of();
  }

  /**
   * This stub resolves every element in the whole project and its libraries, unlike the IDE
   * platform, which narrows the scope to the element's module and its dependencies.
   */
  default @NotNull GlobalSearchScope getResolveScope() {
    return GlobalSearchScope.allScope(getProject());
  }
}
