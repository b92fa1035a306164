package com.intellij.ruby.rbs.frontback.psi;

/**
 * Visibility of a method or attribute. Stubs store it by name, so the constants must not be
 * renamed.
 */
public enum RbsVisibility {
  PUBLIC_VISIBILITY,
  PRIVATE_VISIBILITY
}
