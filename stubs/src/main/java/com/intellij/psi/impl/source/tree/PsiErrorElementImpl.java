// Stand-in for the IDE platform's PsiErrorElementImpl: a composite node for a parse error, carrying its message.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;

import org.jetbrains.annotations.NotNull;

public class PsiErrorElementImpl extends CompositeElement implements PsiErrorElement {
  private final String myErrorDescription;

  public PsiErrorElementImpl(@NotNull String errorDescription) {
    super(TokenType.ERROR_ELEMENT);
    myErrorDescription = errorDescription;
  }

  @Override
  public @NotNull String getErrorDescription() {
    return myErrorDescription;
  }

  @Override
  public @NotNull ASTNode getNode() {
    return this;
  }

  @Override
  public @NotNull PsiElement getPsi() {
    return this;
  }

  @Override
  protected @NotNull CompositeElement createCopy() {
    return new PsiErrorElementImpl(myErrorDescription);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitErrorElement(this);
  }

  @Override
  public String toString() {
    return "PsiErrorElement:" + myErrorDescription;
  }
}
