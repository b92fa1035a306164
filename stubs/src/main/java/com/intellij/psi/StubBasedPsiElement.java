// Stand-in for the IDE platform's StubBasedPsiElement: PSI that a stub can back instead of the AST.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

public interface StubBasedPsiElement<Stub extends StubElement> extends PsiElement {
  /** The stub while the element is not bound to the AST; null once it is. */
  @Nullable Stub getStub();
}
