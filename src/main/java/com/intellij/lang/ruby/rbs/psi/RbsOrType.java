/*
 * Union type node whose alternatives are exposed as a list of child types.
 */
package com.intellij.lang.ruby.rbs.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RbsOrType extends RbsType {
  @NotNull
  List<RbsType> getTypeList();
}
