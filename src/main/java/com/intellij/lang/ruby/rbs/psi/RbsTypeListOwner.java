/*
 * Lets an element expose an optional type list node; the default method unwraps it to its types,
 * or returns an empty list when the node is null.
 */
package com.intellij.lang.ruby.rbs.psi;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsTypeListOwner {

  @Nullable
  RbsTypeList getTypeList();

  default @NotNull List<RbsType> getTypeListElements() {
    return Optional.ofNullable(getTypeList())
      .map(RbsTypeList::getTypeList)
      .orElse(Collections.emptyList());
  }
}
