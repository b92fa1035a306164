/*
 * Finds the use directive that directly contains a given use clause, returning null when the
 * clause's parent is of a different type.
 */
package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.psi.impl.RbsUseDirectiveImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsUseDirectiveNavigator {
  private RbsUseDirectiveNavigator() {
  }

  /**
   * Only the immediate parent is checked; no search happens further up the tree.
   */
  public static @Nullable RbsUseDirectiveImpl getByUseClause(@NotNull RbsUseCls useClause) {
    return ObjectUtils.tryCast(useClause.getParent(), RbsUseDirectiveImpl.class);
  }
}
