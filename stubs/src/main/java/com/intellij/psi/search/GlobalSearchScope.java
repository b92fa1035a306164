// Stand-in for the IDE platform's GlobalSearchScope: a set of files of a project, given by a file filter.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ex.StandInProject;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GlobalSearchScope extends SearchScope {
  public static final GlobalSearchScope EMPTY_SCOPE = new FilterScope("EMPTY", null, file -> false);

  private final Project myProject;

  protected GlobalSearchScope(@Nullable Project project) {
    myProject = project;
  }

  public @Nullable Project getProject() {
    return myProject;
  }

  public boolean accept(@NotNull VirtualFile file) {
    return contains(file);
  }

  @Override
  public @NotNull SearchScope intersectWith(@NotNull SearchScope scope) {
    return scope instanceof GlobalSearchScope global ? intersectWith(global) : scope.intersectWith(this);
  }

  public @NotNull GlobalSearchScope intersectWith(@NotNull GlobalSearchScope scope) {
    if (scope == this) return this;
    if (this == EMPTY_SCOPE || scope == EMPTY_SCOPE) return EMPTY_SCOPE;
    return new FilterScope(this + " && " + scope, project(this, scope), file -> contains(file) && scope.contains(file));
  }

  public @NotNull GlobalSearchScope uniteWith(@NotNull GlobalSearchScope scope) {
    if (scope == this || scope == EMPTY_SCOPE) return this;
    if (this == EMPTY_SCOPE) return scope;
    return new FilterScope(this + " || " + scope, project(this, scope), file -> contains(file) || scope.contains(file));
  }

  private static @Nullable Project project(@NotNull GlobalSearchScope a, @NotNull GlobalSearchScope b) {
    return a.getProject() != null ? a.getProject() : b.getProject();
  }

  public static @NotNull GlobalSearchScope notScope(@NotNull GlobalSearchScope scope) {
    return new FilterScope("!" + scope, scope.getProject(), file -> !scope.contains(file));
  }

  /** Every file of the project: its folder and its library roots. */
  public static @NotNull GlobalSearchScope allScope(@NotNull Project project) {
    // Accepts any file at all, including files outside the project and its library roots. The
    // platform's all scope holds only project content and library files.
    return new FilterScope("All", project, file -> true);
  }

  /** The project folder's files, libraries left out. */
  public static @NotNull GlobalSearchScope projectScope(@NotNull Project project) {
    GlobalSearchScope libraries = ProjectScope.getLibrariesScope(project);
    String base = project.getBasePath();
    // Project membership here is a plain path-prefix test against the project's base path. The
    // platform instead decides project content from the project's content roots, so a file under
    // the base path can count here when it would not there.
    return new FilterScope("Project", project,
                           file -> base != null && file.getPath().startsWith(base + "/") && !libraries.contains(file));
  }

  public static @NotNull GlobalSearchScope fileScope(@NotNull Project project, @Nullable VirtualFile virtualFile) {
    return virtualFile == null ? EMPTY_SCOPE : new FilterScope(virtualFile.getName(), project, virtualFile::equals);
  }

  static @NotNull GlobalSearchScope filter(@NotNull String name, @Nullable Project project, @NotNull Predicate<VirtualFile> filter) {
    return new FilterScope(name, project, filter);
  }

  /** Library roots of the stand-in project; other projects have none. */
  static @NotNull Collection<VirtualFile> libraryRoots(@NotNull Project project) {
    return project instanceof StandInProject standIn ? standIn.getLibraryRoots() : Set.of();
  }

  private static final class FilterScope extends GlobalSearchScope {
    private final String myName;
    private final Predicate<VirtualFile> myFilter;

    FilterScope(@NotNull String name, @Nullable Project project, @NotNull Predicate<VirtualFile> filter) {
      super(project);
      myName = name;
      myFilter = filter;
    }

    @Override
    public boolean contains(@NotNull VirtualFile file) {
      return myFilter.test(file);
    }

    @Override
    public String toString() {
      return myName;
    }
  }
}
