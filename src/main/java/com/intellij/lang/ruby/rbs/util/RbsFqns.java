package com.intellij.lang.ruby.rbs.util;

import org.jetbrains.annotations.NotNull;

/**
 * Names of core classes that the model needs without looking them up, such as the implicit
 * superclasses.
 */
public final class RbsFqns {
  /**
   * Single names with no namespace, for the classes every class falls back to as a superclass.
   */
  public static final @NotNull Fqn OBJECT_FQN = Fqn.of("Object");
  public static final @NotNull Fqn BASIC_OBJECT_FQN = Fqn.of("BasicObject");

  /**
   * Holds constants only; never instantiated.
   */
  private RbsFqns() {
  }
}
