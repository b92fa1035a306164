/*
 * Maps a qualified name to the simple type node that wraps it, returning null if the name's direct
 * parent is some other construct.
 */
package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.impl.RbsSimpleTypeImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsSimpleTypeNavigator {
  private RbsSimpleTypeNavigator() {
  }

  /**
   * Ancestors above the immediate parent are never examined.
   */
  public static @Nullable RbsSimpleTypeImpl getByQualifiedName(@NotNull RbsQualifiedName name) {
    return ObjectUtils.tryCast(name.getParent(), RbsSimpleTypeImpl.class);
  }
}
