// Stand-in for the IDE platform's MessageBusConnection: holds one subscriber's handlers per topic until it is
// disconnected (or disposed).
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MessageBusConnection implements Disposable {
  private final MessageBus myBus;
  private final List<Subscription<?>> mySubscriptions = new ArrayList<>();

  record Subscription<L>(@NotNull Topic<L> topic, @NotNull L handler) {
  }

  MessageBusConnection(@NotNull MessageBus bus) {
    myBus = bus;
  }

  public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
    synchronized (myBus) {
      mySubscriptions.add(new Subscription<>(topic, handler));
    }
  }

  public void disconnect() {
    myBus.disconnect(this);
  }

  @Override
  public void dispose() {
    disconnect();
  }

  @NotNull List<Subscription<?>> getSubscriptions() {
    return mySubscriptions;
  }
}
