/*
 * Read-only model of a class-body attribute: its kind, name, optional variable name, type
 * signature and visibility. Each is-check compares getAttributeType with one enum constant, so at
 * most one check is true for a declaration.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.ruby.rbs.frontback.psi.RbsAttributeType;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsAttributeDeclaration extends RbsClassStatement {
  @NotNull RbsAttributeType getAttributeType();

  @Nullable String getAttributeVariableName();

  @NotNull RbsDeclarationType getDeclarationType();

  @Nullable String getName();

  boolean isOverridesAttributeVariable();

  @Nullable RbsTypeSignature getTypeSignature();

  @NotNull RbsVisibility getVisibility();

  /**
   * An accessor counts only as an accessor here; isAttributeReader and isAttributeWriter stay
   * false for it.
   */
  default boolean isAttributeAccessor() {
    return getAttributeType() == RbsAttributeType.ATTRIBUTE_ACCESSOR;
  }

  default boolean isAttributeReader() {
    return getAttributeType() == RbsAttributeType.ATTRIBUTE_READER;
  }

  default boolean isAttributeWriter() {
    return getAttributeType() == RbsAttributeType.ATTRIBUTE_WRITER;
  }
}
