package com.intellij.ruby.rbs.frontback.util;

import java.util.List;

/**
 * Groups of RBS keywords that completion offers at a given position.
 */
public final class RbsKeywords {
  /** Keywords that start a declaration, at the top level or nested in a class or module. */
  public static final List<String> DECLARATIONS = List.of("class", "module", "interface", "type");

  /** Keywords of members that an interface may hold; classes and modules accept them too. */
  public static final List<String> INTERFACE_MEMBERS = List.of("def", "include", "alias");

  /** Keywords of members that only a class or a module may hold. */
  public static final List<String> CLASS_OR_MODULE_ONLY_MEMBERS =
    List.of("extend", "prepend", "attr_reader", "attr_writer", "attr_accessor");

  /** Variance markers of a generic type parameter. */
  public static final List<String> VARIANCE = List.of("in", "out");

  /**
   * Holds only constant lists, which List.of makes unmodifiable; no instances are made.
   */
  private RbsKeywords() {
  }
}
