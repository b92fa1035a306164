/*
 * Superclass clause node giving its class name and type arguments, each possibly null.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsSuperClass extends RbsSuperClassElement {

  @Nullable
  RbsClassName getClassName();

  @Override
  @Nullable
  RbsTypeList getTypeList();
}
