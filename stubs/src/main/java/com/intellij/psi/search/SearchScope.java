// Stand-in for the IDE platform's SearchScope: a set of files that searches are limited to.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SearchScope {
  public abstract boolean contains(@NotNull VirtualFile file);

  public abstract @NotNull SearchScope intersectWith(@NotNull SearchScope scope);

  public static boolean isEmptyScope(@Nullable SearchScope scope) {
    return scope == GlobalSearchScope.EMPTY_SCOPE;
  }
}
