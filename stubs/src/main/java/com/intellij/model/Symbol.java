// Stand-in for the IDE platform's Symbol: a model entity (class, method, variable...) that
// references resolve to; it can be kept across read actions through its pointer.
package com.intellij.model;

import org.jetbrains.annotations.NotNull;

public interface Symbol {
  @NotNull Pointer<? extends Symbol> createPointer();
}
