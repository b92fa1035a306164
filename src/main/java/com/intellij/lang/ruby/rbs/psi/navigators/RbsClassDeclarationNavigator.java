/*
 * Finds the class declaration that directly owns a class name or a superclass clause by casting
 * the element's immediate parent. Both lookups return null when that parent is not a class
 * declaration.
 */
package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.RbsClassNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsSuperClassElement;
import com.intellij.lang.ruby.rbs.psi.impl.RbsClassDeclImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsClassDeclarationNavigator {
  private RbsClassDeclarationNavigator() {
  }

  /**
   * A class name whose parent is any other node, such as a module declaration, yields null here.
   */
  public static @Nullable RbsClassDeclImpl getByClassName(@NotNull RbsClassNameElement className) {
    return ObjectUtils.tryCast(className.getParent(), RbsClassDeclImpl.class);
  }

  public static @Nullable RbsClassDeclImpl getBySuperclass(@NotNull RbsSuperClassElement superclassElement) {
    return ObjectUtils.tryCast(superclassElement.getParent(), RbsClassDeclImpl.class);
  }
}
