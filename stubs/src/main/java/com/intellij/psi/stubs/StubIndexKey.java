// Stand-in for the IDE platform's StubIndexKey: names one stub index, keyed by K, holding Psi elements.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public final class StubIndexKey<K, Psi extends PsiElement> {
  private final String myName;

  private StubIndexKey(@NotNull String name) {
    myName = name;
  }

  public static <K, Psi extends PsiElement> @NotNull StubIndexKey<K, Psi> createIndexKey(@NotNull String name) {
    return new StubIndexKey<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
