// Stand-in for the IDE platform's MutableEntityStorage: a copy of a snapshot that an update changes; the
// workspace model turns the difference into change events.
package com.intellij.platform.workspace.storage;

import com.intellij.openapi.project.Project;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MutableEntityStorage extends EntityStorage {
  public MutableEntityStorage(@NotNull Project project, @NotNull List<? extends WorkspaceEntity> entities) {
    super(project, entities);
  }

  /** Adds the entity; one of the same class and name already there is replaced by it, in its place. */
  public <E extends WorkspaceEntity> @NotNull E addEntity(@NotNull E entity) {
    for (int i = 0; i < myEntities.size(); i++) {
      WorkspaceEntity present = myEntities.get(i);
      if (present.getClass() == entity.getClass() && present.getName().equals(entity.getName())) {
        myEntities.set(i, entity);
        return entity;
      }
    }
    myEntities.add(entity);
    return entity;
  }

  public boolean removeEntity(@NotNull WorkspaceEntity entity) {
    return myEntities.removeIf(present -> present.getClass() == entity.getClass() && present.getName().equals(entity.getName()));
  }

  public @NotNull EntityStorage toSnapshot() {
    return new EntityStorage(getProject(), myEntities);
  }
}
