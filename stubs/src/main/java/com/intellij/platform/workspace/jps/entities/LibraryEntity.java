// Stand-in for the IDE platform's LibraryEntity: a project library, a name and the root folders whose files it
// holds (absolute paths with '/'); the workspace model puts the roots into the libraries scope and the index.
package com.intellij.platform.workspace.jps.entities;

import com.intellij.platform.workspace.storage.WorkspaceEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LibraryEntity implements WorkspaceEntity {
  private final String myName;
  private final List<String> myRoots;

  public LibraryEntity(@NotNull String name, @NotNull List<String> roots) {
    myName = name;
    myRoots = List.copyOf(roots);
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  public @NotNull List<String> getRoots() {
    return myRoots;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LibraryEntity entity && entity.myName.equals(myName) && entity.myRoots.equals(myRoots);
  }

  @Override
  public int hashCode() {
    return myName.hashCode() * 31 + myRoots.hashCode();
  }

  @Override
  public String toString() {
    return "LibraryEntity(" + myName + ", " + myRoots + ")";
  }
}
