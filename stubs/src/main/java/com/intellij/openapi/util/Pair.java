// Stand-in for the IDE platform's Pair: an immutable pair with public fields, equal by value.
package com.intellij.openapi.util;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class Pair<A, B> {
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> @NotNull Pair<A, B> pair(A first, B second) {
    return new Pair<>(first, second);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Pair<?, ?> other && Objects.equals(first, other.first) && Objects.equals(second, other.second);
  }

  @Override
  public int hashCode() {
    return Objects.hash(first, second);
  }

  @Override
  public String toString() {
    return "<" + first + "," + second + ">";
  }
}
