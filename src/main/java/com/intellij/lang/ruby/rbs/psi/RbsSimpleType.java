/*
 * Simple type node whose optional parts (class name, proc type, qualified name, record type,
 * nested type and type list) each return null when absent.
 */
package com.intellij.lang.ruby.rbs.psi;

import org.jetbrains.annotations.Nullable;

public interface RbsSimpleType extends RbsType, RbsSimpleTypeElement {

  @Nullable
  RbsClassName getClassName();

  @Nullable
  RbsProcType getProcType();

  @Nullable
  RbsQualifiedName getQualifiedName();

  @Nullable
  RbsRecordType getRecordType();

  @Nullable
  RbsType getType();

  @Override
  @Nullable
  RbsTypeList getTypeList();
}
