// Stand-in for the IDE platform's VersionedStorageChange: one model update as the event log delivers it, the
// snapshots before and after it and the entity changes between them.
package com.intellij.platform.workspace.storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class VersionedStorageChange {
  private final EntityStorage myStorageAfter;
  private final List<EntityChange<?>> myChanges;

  public VersionedStorageChange(@NotNull EntityStorage storageBefore, @NotNull EntityStorage storageAfter) {
    // The earlier snapshot is only diffed, not kept, while the platform class also offers it as
    // storageBefore.
    myStorageAfter = storageAfter;
    myChanges = diff(storageBefore, storageAfter);
  }

  public @NotNull EntityStorage getStorageAfter() {
    return myStorageAfter;
  }

  public boolean isEmpty() {
    return myChanges.isEmpty();
  }

  /** The changes of entities of the class: removals, then replacements and additions in the new order. */
  @SuppressWarnings("unchecked")
  public <T extends WorkspaceEntity> @NotNull List<EntityChange<T>> getChanges(@NotNull Class<T> entityClass) {
    List<EntityChange<T>> result = new ArrayList<>();
    for (EntityChange<?> change : myChanges) {
      WorkspaceEntity entity = change.getNewEntity() != null ? change.getNewEntity() : change.getOldEntity();
      if (entityClass.isInstance(entity)) result.add((EntityChange<T>)change);
    }
    return result;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static @NotNull List<EntityChange<?>> diff(@NotNull EntityStorage before, @NotNull EntityStorage after) {
    // Entities are matched by class and name, so a rename gives Removed plus Added where the
    // platform reports one Replaced.
    Map<List<Object>, WorkspaceEntity> old = new HashMap<>();
    for (WorkspaceEntity entity : before.myEntities) old.put(key(entity), entity);
    Map<List<Object>, WorkspaceEntity> current = new HashMap<>();
    for (WorkspaceEntity entity : after.myEntities) current.put(key(entity), entity);

    List<EntityChange<?>> changes = new ArrayList<>();
    for (WorkspaceEntity entity : before.myEntities) {
      if (!current.containsKey(key(entity))) changes.add(new EntityChange.Removed(entity));
    }
    for (WorkspaceEntity entity : after.myEntities) {
      WorkspaceEntity previous = old.get(key(entity));
      if (previous == null) changes.add(new EntityChange.Added(entity));
      else if (!Objects.equals(previous, entity)) changes.add(new EntityChange.Replaced(previous, entity));
    }
    return changes;
  }

  private static @NotNull List<Object> key(@NotNull WorkspaceEntity entity) {
    return List.of(entity.getClass(), entity.getName());
  }
}
