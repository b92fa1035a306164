// Stand-in for the IDE platform's ModuleEntityUtils: bridges a module entity of the workspace model back to the
// project's Module of the same name.
package com.intellij.workspaceModel.ide.impl.legacyBridge.module;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.platform.workspace.jps.entities.ModuleEntity;
import com.intellij.platform.workspace.storage.EntityStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ModuleEntityUtils {
  /** Null when the snapshot does not hold the entity or the project has no module of that name. */
  public static @Nullable Module findModule(@NotNull ModuleEntity entity, @NotNull EntityStorage snapshot) {
    if (snapshot.findEntity(ModuleEntity.class, entity.getName()) == null) return null;
    return ModuleManager.getInstance(snapshot.getProject()).findModuleByName(entity.getName());
  }
}
