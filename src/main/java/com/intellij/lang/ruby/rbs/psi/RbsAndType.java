/*
 * Type node that holds a list of member types; it adds only that non-null list to RbsType.
 */
package com.intellij.lang.ruby.rbs.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RbsAndType extends RbsType {

  @NotNull List<RbsType> getTypeList();

}
