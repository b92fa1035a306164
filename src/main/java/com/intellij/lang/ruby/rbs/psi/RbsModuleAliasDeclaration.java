/*
 * Alias declaration carrying the alias and target module names as strings, either of which may be
 * null.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsModuleAliasDeclaration extends RbsClassStatement, RbsQualifiedNameDeclaration {
  @Nullable
  String getAliasModuleName();

  @Nullable
  String getTargetModuleName();
}
