// Stand-in for the IDE platform's EntityChange: one entity added, removed or replaced by a model update.
package com.intellij.platform.workspace.storage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract sealed class EntityChange<T extends WorkspaceEntity> permits EntityChange.Added, EntityChange.Removed, EntityChange.Replaced {
  /** Null for an added entity. */
  public abstract @Nullable T getOldEntity();

  /** Null for a removed entity. */
  public abstract @Nullable T getNewEntity();

  public static final class Added<T extends WorkspaceEntity> extends EntityChange<T> {
    private final T myEntity;

    public Added(@NotNull T entity) {
      myEntity = entity;
    }

    @Override
    public @Nullable T getOldEntity() {
      return null;
    }

    @Override
    public @NotNull T getNewEntity() {
      return myEntity;
    }

    @Override
    public String toString() {
      return "Added(" + myEntity + ")";
    }
  }

  public static final class Removed<T extends WorkspaceEntity> extends EntityChange<T> {
    private final T myEntity;

    public Removed(@NotNull T entity) {
      myEntity = entity;
    }

    @Override
    public @NotNull T getOldEntity() {
      return myEntity;
    }

    @Override
    public @Nullable T getNewEntity() {
      return null;
    }

    @Override
    public String toString() {
      return "Removed(" + myEntity + ")";
    }
  }

  public static final class Replaced<T extends WorkspaceEntity> extends EntityChange<T> {
    private final T myOldEntity;
    private final T myNewEntity;

    public Replaced(@NotNull T oldEntity, @NotNull T newEntity) {
      myOldEntity = oldEntity;
      myNewEntity = newEntity;
    }

    @Override
    public @NotNull T getOldEntity() {
      return myOldEntity;
    }

    @Override
    public @NotNull T getNewEntity() {
      return myNewEntity;
    }

    @Override
    public String toString() {
      return "Replaced(" + myOldEntity + " -> " + myNewEntity + ")";
    }
  }
}
