/*
 * Maps an RBS method name PSI element to the attribute member that directly contains it, returning
 * null when its immediate parent is any other kind of node.
 */
package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.RbsMethodName;
import com.intellij.lang.ruby.rbs.psi.impl.RbsAttributeMemberImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsAttributeDeclarationNavigator {
  private RbsAttributeDeclarationNavigator() {
  }

  /**
   * Only the direct parent is checked, so a name nested deeper yields null.
   */
  public static @Nullable RbsAttributeMemberImpl getByMethodName(@NotNull RbsMethodName methodName) {
    return ObjectUtils.tryCast(methodName.getParent(), RbsAttributeMemberImpl.class);
  }
}
