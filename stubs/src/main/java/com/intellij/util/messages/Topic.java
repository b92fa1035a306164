// Stand-in for the IDE platform's message bus Topic: names a kind of message by its listener interface;
// subscribers implement the interface, publishers call it through MessageBus#syncPublisher.
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public final class Topic<L> {
  private final String myDisplayName;
  private final Class<L> myListenerClass;

  public Topic(@NotNull String displayName, @NotNull Class<L> listenerClass) {
    myDisplayName = displayName;
    myListenerClass = listenerClass;
  }

  public Topic(@NotNull Class<L> listenerClass) {
    this(listenerClass.getSimpleName(), listenerClass);
  }

  public static <L> @NotNull Topic<L> create(@NotNull String displayName, @NotNull Class<L> listenerClass) {
    return new Topic<>(displayName, listenerClass);
  }

  public @NotNull String getDisplayName() {
    return myDisplayName;
  }

  public @NotNull Class<L> getListenerClass() {
    return myListenerClass;
  }

  @Override
  public String toString() {
    return myDisplayName;
  }
}
