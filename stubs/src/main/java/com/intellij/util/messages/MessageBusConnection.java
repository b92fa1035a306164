// Stand-in for the IDE platform's MessageBusConnection: one subscriber's connection to the bus. Nothing publishes
// here, so it keeps no handlers.
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public final class MessageBusConnection {
  public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
  }
}
