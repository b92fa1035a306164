// Stand-in for the IDE platform's Project: a folder opened as a project, with per-project services.
package com.intellij.openapi.project;

import com.intellij.util.messages.MessageBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Project {
  @Nullable String getBasePath();

  boolean isDefault();

  /** The project's one instance of the service, created on first request. */
  <T> T getService(@NotNull Class<T> serviceClass);

  /** The project's bus: services subscribe to topics. */
  @NotNull MessageBus getMessageBus();
}
