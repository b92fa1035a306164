// Stand-in for the IDE platform's WorkspaceEntity: an immutable value in the project model. In the stand-in,
// entities of one class are told apart by name (as modules and project libraries are).
package com.intellij.platform.workspace.storage;

import org.jetbrains.annotations.NotNull;

public interface WorkspaceEntity {
  @NotNull String getName();
}
