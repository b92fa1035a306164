// Stand-in for the IDE platform's ModuleEntity: a module of the project model, its name and dependencies.
package com.intellij.platform.workspace.jps.entities;

import com.intellij.platform.workspace.storage.WorkspaceEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps only a name and dependencies; the platform's ModuleEntity interface also has an entity
 * source.
 */
public final class ModuleEntity implements WorkspaceEntity {
  private final String myName;
  private final List<ModuleDependencyItem> myDependencies;

  public ModuleEntity(@NotNull String name, @NotNull List<? extends ModuleDependencyItem> dependencies) {
    myName = name;
    myDependencies = List.copyOf(dependencies);
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  public @NotNull List<ModuleDependencyItem> getDependencies() {
    return myDependencies;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ModuleEntity entity && entity.myName.equals(myName) && entity.myDependencies.equals(myDependencies);
  }

  @Override
  public int hashCode() {
    return myName.hashCode() * 31 + myDependencies.hashCode();
  }

  @Override
  public String toString() {
    return "ModuleEntity(" + myName + ", " + myDependencies + ")";
  }
}
