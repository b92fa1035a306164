/*
 * Read-only view of a class alias: the alias class name and the target class name, either of which
 * may be null.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsClassAliasDeclaration extends RbsClassStatement, RbsQualifiedNameDeclaration {
  @Nullable String getAliasClassName();

  @Nullable String getTargetClassName();
}
