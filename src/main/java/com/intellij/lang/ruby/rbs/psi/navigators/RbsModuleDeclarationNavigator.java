/*
 * Finds the module declaration that directly encloses a class name or a module self type,
 * returning null when the immediate parent is not a module declaration.
 */
package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.RbsClassNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleSelfType;
import com.intellij.lang.ruby.rbs.psi.impl.RbsModuleDeclImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsModuleDeclarationNavigator {
  private RbsModuleDeclarationNavigator() {
  }

  /**
   * Only the parent's runtime class decides the result. The name's text is never consulted.
   */
  public static @Nullable RbsModuleDeclImpl getByClassName(@NotNull RbsClassNameElement className) {
    return ObjectUtils.tryCast(className.getParent(), RbsModuleDeclImpl.class);
  }

  public static @Nullable RbsModuleDeclImpl getBySelfType(@NotNull RbsModuleSelfType selfType) {
    return ObjectUtils.tryCast(selfType.getParent(), RbsModuleDeclImpl.class);
  }
}
