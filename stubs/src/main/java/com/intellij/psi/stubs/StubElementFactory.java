// Stand-in for the IDE platform's StubElementFactory: builds a stub from AST-backed PSI and stub-backed PSI from a stub.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StubElementFactory<Stub extends StubElement<Psi>, Psi extends PsiElement> {
  @NotNull Stub createStub(@NotNull Psi psi, @Nullable StubElement<? extends PsiElement> parentStub);

  @NotNull Psi createPsi(@NotNull Stub stub);

  default boolean shouldCreateStub(ASTNode node) {
    return true;
  }
}
