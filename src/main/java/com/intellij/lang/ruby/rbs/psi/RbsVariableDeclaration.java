/*
 * Class-level statement that declares a variable: its declaration kind and variable kind are never
 * null, while its name and type signature may be.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsVariableDeclaration extends RbsClassStatement {

  @NotNull
  RbsDeclarationType getDeclarationType();

  @Nullable
  String getName();

  @Nullable
  RbsTypeSignature getTypeSignature();

  @NotNull
  RbsVariableType getVariableType();
}
