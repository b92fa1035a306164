package com.intellij.lang.ruby.rbs.model.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;

import org.jetbrains.annotations.NotNull;

/**
 * Scopes in which RBS signatures are searched for Ruby code.
 */
public final class RbsSearchScope {
  private RbsSearchScope() {
  }

  /**
   * The project's own files plus its signature libraries, which are the core signatures and the
   * installed rbs collection; without such libraries, just the project's files.
   */
  public static @NotNull GlobalSearchScope collectionScope(@NotNull PsiElement element) {
    Project project = element.getProject();
    // Built anew on every call from the project's current libraries. The element only supplies the
    // project.
    return GlobalSearchScope.projectScope(project).uniteWith(ProjectScope.getLibrariesScope(project));
  }
}
