// Stand-in for the IDE platform's message bus Topic: names a kind of message by its listener interface;
// subscribers implement the interface.
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public final class Topic<L> {
  private final String myDisplayName;

  /**
   * The listener class is dropped here; the platform's Topic keeps it.
   */
  public Topic(@NotNull String displayName, @NotNull Class<L> listenerClass) {
    myDisplayName = displayName;
  }

  public static <L> @NotNull Topic<L> create(@NotNull String displayName, @NotNull Class<L> listenerClass) {
    return new Topic<>(displayName, listenerClass);
  }

  @Override
  public String toString() {
    return myDisplayName;
  }
}
