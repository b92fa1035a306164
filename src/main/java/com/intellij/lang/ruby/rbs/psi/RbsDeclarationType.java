package com.intellij.lang.ruby.rbs.psi;

/**
 * Which side of a class or module a member is declared on: its instances, or the singleton
 * (written with "self."). A "self?." method is declared on both, so it carries both values.
 */
public enum RbsDeclarationType {
  /**
   * This is not exclusive: a "self?." method carries both this and SINGLETON_DECLARATION.
   */
  INSTANCE_DECLARATION,
  SINGLETON_DECLARATION
}
