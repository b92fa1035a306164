package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

/**
 * A name that may carry a namespace prefix; the namespace is null for an unqualified name.
 */
public interface RbsQualifiedName extends RbsQualifiedNameElement {
  /**
   * For A::B the namespace holds A; for a bare B it is null.
   */
  @Nullable
  RbsNamespace getNamespace();
}
