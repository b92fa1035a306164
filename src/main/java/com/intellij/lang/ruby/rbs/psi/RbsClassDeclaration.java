/*
 * Read-only class declaration model that adds the superclass name and the superclass type-argument
 * signatures to a container declaration.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsClassDeclaration extends RbsContainerDeclaration, RbsTopLevelStatement, RbsClassStatement {
  @Nullable String getSuperclassName();

  /**
   * Never null, even when getSuperclassName returns null.
   */
  @NotNull List<RbsTypeSignature> getSuperclassTypeArgumentSignatures();
}
