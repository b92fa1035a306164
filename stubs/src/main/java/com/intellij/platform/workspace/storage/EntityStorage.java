// Stand-in for the IDE platform's EntityStorage: a snapshot of the project model's entities.
package com.intellij.platform.workspace.storage;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityStorage {
  private final Project myProject;
  final List<WorkspaceEntity> myEntities;

  public EntityStorage(@NotNull Project project, @NotNull List<? extends WorkspaceEntity> entities) {
    myProject = project;
    myEntities = new ArrayList<>(entities);
  }

  /** The project whose model this is, so that an entity can be bridged back to its module. */
  public @NotNull Project getProject() {
    return myProject;
  }

  /** The entities of the class, in the order they were added. */
  public <E extends WorkspaceEntity> @NotNull List<E> entities(@NotNull Class<E> entityClass) {
    List<E> result = new ArrayList<>();
    for (WorkspaceEntity entity : myEntities) {
      if (entityClass.isInstance(entity)) result.add(entityClass.cast(entity));
    }
    return result;
  }

  public <E extends WorkspaceEntity> @Nullable E findEntity(@NotNull Class<E> entityClass, @NotNull String name) {
    for (E entity : entities(entityClass)) {
      if (entity.getName().equals(name)) return entity;
    }
    return null;
  }
}
