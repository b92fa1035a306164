package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

/**
 * Default type clause of a type parameter; the type is null while it is still being typed.
 */
public interface RbsDefaultType extends RbsDefaultTypeElement {
  /**
   * This may be null even though the inherited getTypeSignature is declared non-null.
   */
  @Nullable
  RbsType getType();
}
