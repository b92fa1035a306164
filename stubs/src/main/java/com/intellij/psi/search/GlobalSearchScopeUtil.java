// Stand-in for the IDE platform's GlobalSearchScopeUtil: every scope here is already a GlobalSearchScope.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class GlobalSearchScopeUtil {
  public static @NotNull GlobalSearchScope toGlobalSearchScope(@NotNull SearchScope scope, @NotNull Project project) {
    if (scope instanceof GlobalSearchScope global) return global;
    return GlobalSearchScope.filter(scope.toString(), project, scope::contains);
  }
}
