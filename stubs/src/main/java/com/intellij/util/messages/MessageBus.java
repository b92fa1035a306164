// Stand-in for the IDE platform's MessageBus (one per project): connections subscribe handlers to topics; nothing
// publishes to them here.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import org.jetbrains.annotations.NotNull;

public final class MessageBus {
  /** The stand-in host has no disposer tree, so the parent plays no part. */
  public @NotNull MessageBusConnection connect(@NotNull Disposable parentDisposable) {
    return new MessageBusConnection();
  }
}
