/*
 * PSI view of one module self-type entry: a required qualified name with optional type arguments.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsModuleSelfType extends RbsModuleSelfTypeElement {
  @NotNull
  RbsQualifiedName getQualifiedName();

  @Override
  @Nullable
  RbsTypeList getTypeList();
}
