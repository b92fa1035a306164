// Stand-in for the IDE platform's StubElement: a node of a file's stub tree, the light form of a declaration.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StubElement<T extends PsiElement> {
  @NotNull IElementType getStubType();

  @Nullable StubElement<?> getParentStub();

  @NotNull List<StubElement<?>> getChildrenStubs();

  /** The PSI of the nearest parent stub whose PSI is of the class; the file stub's PSI is the file. */
  <P> @Nullable P getParentStubOfType(@NotNull Class<P> parentClass);

  T getPsi();
}
