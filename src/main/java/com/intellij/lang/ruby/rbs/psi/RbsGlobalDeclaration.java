/*
 * Top-level statement that describes a global variable by name and type signature, either of which
 * may be null.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;

import org.jetbrains.annotations.Nullable;

public interface RbsGlobalDeclaration extends RbsTopLevelStatement {
  @Nullable
  String getName();

  @Nullable
  RbsTypeSignature getTypeSignature();
}
