// Stand-in for the IDE platform's IndexSink: receives the index keys a stub contributes.
package com.intellij.psi.stubs;

import org.jetbrains.annotations.NotNull;

public interface IndexSink {
  <Psi extends com.intellij.psi.PsiElement, K> void occurrence(@NotNull StubIndexKey<K, Psi> indexKey, @NotNull K value);
}
