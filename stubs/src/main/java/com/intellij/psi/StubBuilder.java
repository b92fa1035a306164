// Stand-in for the IDE platform's StubBuilder: builds a file's stub tree.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

public interface StubBuilder {
  @NotNull StubElement<?> buildStubTree(@NotNull PsiFile file);
}
