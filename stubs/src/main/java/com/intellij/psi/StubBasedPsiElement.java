// Stand-in for the IDE platform's StubBasedPsiElement: PSI that a stub can back instead of the AST.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

public interface StubBasedPsiElement<Stub extends StubElement> extends PsiElement {
}
