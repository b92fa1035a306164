/*
 * Maps a type to the union type node that directly contains it, returning null when the type's
 * parent is any other node.
 */
package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.impl.RbsOrTypeImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsOrTypeNavigator {
  private RbsOrTypeNavigator() {
  }

  /**
   * Only one level is checked, so a type inside a nested wrapper yields null.
   */
  public static @Nullable RbsOrTypeImpl getByType(@NotNull RbsType type) {
    return ObjectUtils.tryCast(type.getParent(), RbsOrTypeImpl.class);
  }
}
