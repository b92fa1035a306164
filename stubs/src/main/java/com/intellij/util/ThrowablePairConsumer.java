// Stand-in for the IDE platform's ThrowablePairConsumer: a two-argument consumer that may throw E.
package com.intellij.util;

@FunctionalInterface
public interface ThrowablePairConsumer<A, B, E extends Throwable> {
  void consume(A a, B b) throws E;
}
