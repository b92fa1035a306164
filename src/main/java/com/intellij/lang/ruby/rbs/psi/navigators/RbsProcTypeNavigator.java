/*
 * Finds the proc type that directly holds a block or a self type binding by casting each element's
 * immediate parent. Both lookups return null when that parent is not a proc type.
 */
package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.RbsBlock;
import com.intellij.lang.ruby.rbs.psi.RbsSelfTypeBinding;
import com.intellij.lang.ruby.rbs.psi.impl.RbsProcTypeImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsProcTypeNavigator {
  private RbsProcTypeNavigator() {
  }

  /**
   * A block attached to any other parent node yields null here.
   */
  public static @Nullable RbsProcTypeImpl getByBlock(@NotNull RbsBlock block) {
    return ObjectUtils.tryCast(block.getParent(), RbsProcTypeImpl.class);
  }

  public static @Nullable RbsProcTypeImpl getBySelfTypeBinding(@NotNull RbsSelfTypeBinding binding) {
    return ObjectUtils.tryCast(binding.getParent(), RbsProcTypeImpl.class);
  }
}
