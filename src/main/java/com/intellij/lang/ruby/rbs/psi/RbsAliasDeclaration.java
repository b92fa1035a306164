/*
 * Read-only view of an interface-body alias statement: the new method name, the target method name
 * and the declaration type; either name may be null.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsAliasDeclaration extends RbsInterfaceStatement {
  @Nullable String getAliasMethodName();

  @NotNull RbsDeclarationType getDeclarationType();

  @Nullable String getTargetMethodName();
}
