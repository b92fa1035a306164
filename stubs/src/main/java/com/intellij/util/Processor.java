// Stand-in for the IDE platform's Processor: visits items; returning false stops the walk.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
