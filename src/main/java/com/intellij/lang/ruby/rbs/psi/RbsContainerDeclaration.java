/*
 * Qualified-name declaration that owns type parameters; the list itself is never null, but any of
 * its entries may be null.
 */
package com.intellij.lang.ruby.rbs.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsContainerDeclaration extends RbsClassStatement, RbsQualifiedNameDeclaration {
  @NotNull List<@Nullable RbsTypeParameter> getTypeParameters();
}
