package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.util.Fqn;

import org.jetbrains.annotations.NotNull;

/**
 * A declaration addressed by a fully qualified name; stubs and PSI share it, so both must compute
 * the same name. Fqn.INVALID stands for a name that could not be built.
 */
public interface RbsQualifiedNameDeclaration {
  /**
   * This is never null, so a failed name is detected by comparing with Fqn.INVALID.
   */
  @NotNull
  Fqn getFqn();
}
