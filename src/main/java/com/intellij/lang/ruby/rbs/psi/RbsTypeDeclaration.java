/*
 * Top-level declaration with a qualified name, its type parameters (entries may be null) and an
 * optional type signature.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsTypeDeclaration extends RbsTopLevelStatement, RbsQualifiedNameDeclaration {

  @NotNull
  List<@Nullable RbsTypeParameter> getTypeParameters();

  @Nullable
  RbsTypeSignature getTypeSignature();
}
