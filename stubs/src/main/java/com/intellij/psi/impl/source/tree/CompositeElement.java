// Stand-in for the IDE platform's CompositeElement: an AST node with children; its PSI comes from the language's
// ParserDefinition.createElement.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeElement extends TreeElement {
  TreeElement myFirstChild;
  TreeElement myLastChild;
  int myCachedLength = -1;
  private PsiElement myPsi;

  public CompositeElement(@NotNull IElementType type) {
    super(type);
  }

  @Override
  public @NotNull String getText() {
    StringBuilder builder = new StringBuilder();
    appendText(builder);
    return builder.toString();
  }

  @Override
  void appendText(@NotNull StringBuilder builder) {
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      child.appendText(builder);
    }
  }

  @Override
  public int getTextLength() {
    if (myCachedLength < 0) {
      int length = 0;
      for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
        length += child.getTextLength();
      }
      myCachedLength = length;
    }
    return myCachedLength;
  }

  @Override
  public @Nullable TreeElement getFirstChildNode() {
    return myFirstChild;
  }

  @Override
  public @Nullable TreeElement getLastChildNode() {
    return myLastChild;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type) {
    return findChildByType(type, null);
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull IElementType type, @Nullable ASTNode anchor) {
    for (ASTNode child = anchor != null ? anchor : myFirstChild; child != null; child = child.getTreeNext()) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  @Override
  public @Nullable ASTNode findChildByType(@NotNull TokenSet typesSet) {
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      if (typesSet.contains(child.getElementType())) return child;
    }
    return null;
  }

  @Override
  public @Nullable ASTNode findLeafElementAt(int offset) {
    int start = 0;
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      int end = start + child.getTextLength();
      if (offset < end || offset == end && child.myNext == null) {
        if (offset >= start) return child.findLeafElementAt(offset - start);
      }
      start = end;
    }
    return null;
  }

  @Override
  public void addChild(@NotNull ASTNode child) {
    addChild(child, null);
  }

  @Override
  public void addChild(@NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    TreeElement element = (TreeElement)child;
    if (element.myParent != null) element.myParent.removeChild(element);
    TreeElement anchor = (TreeElement)anchorBefore;
    element.myParent = this;
    if (anchor == null) {
      element.myPrev = myLastChild;
      if (myLastChild != null) myLastChild.myNext = element; else myFirstChild = element;
      myLastChild = element;
    }
    else {
      element.myPrev = anchor.myPrev;
      element.myNext = anchor;
      if (anchor.myPrev != null) anchor.myPrev.myNext = element; else myFirstChild = element;
      anchor.myPrev = element;
    }
    subtreeChanged();
  }

  @Override
  public void removeChild(@NotNull ASTNode child) {
    TreeElement element = (TreeElement)child;
    if (element.myParent != this) return;
    if (element.myPrev != null) element.myPrev.myNext = element.myNext; else myFirstChild = element.myNext;
    if (element.myNext != null) element.myNext.myPrev = element.myPrev; else myLastChild = element.myPrev;
    element.myParent = null;
    element.myNext = null;
    element.myPrev = null;
    subtreeChanged();
  }

  @Override
  public void removeRange(@NotNull ASTNode firstNodeToRemove, @Nullable ASTNode firstNodeToKeep) {
    ASTNode child = firstNodeToRemove;
    while (child != null && child != firstNodeToKeep) {
      ASTNode next = child.getTreeNext();
      removeChild(child);
      child = next;
    }
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    addChild(newChild, oldChild);
    removeChild(oldChild);
  }

  @Override
  public @NotNull ASTNode copyElement() {
    CompositeElement copy = createCopy();
    for (TreeElement child = myFirstChild; child != null; child = child.myNext) {
      copy.addChild(child.copyElement());
    }
    return copy;
  }

  protected @NotNull CompositeElement createCopy() {
    return new CompositeElement(getElementType());
  }

  @Override
  public PsiElement getPsi() {
    if (myPsi == null) myPsi = createPsi();
    return myPsi;
  }

  /** Binds a PSI element to this node, e.g. a stub-backed element that loaded the tree. */
  public void setPsi(@NotNull PsiElement psi) {
    myPsi = psi;
  }

  /** The PSI bound so far, without creating one. */
  public @Nullable PsiElement getCachedPsi() {
    return myPsi;
  }

  private @NotNull PsiElement createPsi() {
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage());
    // The platform gives null PSI when the type's language has no parser definition; this tries
    // the file's language, then an ASTWrapperPsiElement.
    if (definition == null) {
      FileElement file = getFileElement();
      if (file != null && file.getPsi() instanceof PsiFile psiFile) {
        Language language = psiFile.getLanguage();
        definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
      }
    }
    return definition != null ? definition.createElement(this) : new ASTWrapperPsiElement(this);
  }
}
