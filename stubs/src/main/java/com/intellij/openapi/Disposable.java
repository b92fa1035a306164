// Stand-in for the IDE platform's Disposable: something that releases its resources when disposed.
package com.intellij.openapi;

public interface Disposable {
  void dispose();

  /**
   * For objects that only serve as a parent for other disposables and release nothing themselves.
   */
  interface Default extends Disposable {
    @Override
    default void dispose() {
    }
  }
}
