/*
 * Describes a method declaration as an interface statement: an optional name, a set of declaration
 * types, its method type signatures, a visibility and whether it is overloaded.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsMethodDeclaration extends RbsInterfaceStatement {
  @Nullable String getName();

  @NotNull Set<RbsDeclarationType> getDeclarationTypes();

  @NotNull List<RbsMethodTypeSignature> getMethodTypeSignatures();

  @NotNull RbsVisibility getVisibility();

  boolean isOverloaded();
}
