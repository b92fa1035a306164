/*
 * Climbs one level from a method name, method type or visibility modifier to the method member
 * that holds it. All three lookups follow the same rule: the immediate parent must be a method
 * member, otherwise null is returned.
 */
package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.RbsMethodName;
import com.intellij.lang.ruby.rbs.psi.RbsMethodType;
import com.intellij.lang.ruby.rbs.psi.RbsVisibilityModifier;
import com.intellij.lang.ruby.rbs.psi.impl.RbsMethodMemberImpl;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsMethodDeclarationNavigator {
  private RbsMethodDeclarationNavigator() {
  }

  /**
   * A method name whose parent is an alias or attribute member yields null here; the alias and
   * attribute navigators handle those parents.
   */
  public static @Nullable RbsMethodMemberImpl getByMethodName(@NotNull RbsMethodName methodName) {
    return ObjectUtils.tryCast(methodName.getParent(), RbsMethodMemberImpl.class);
  }

  public static @Nullable RbsMethodMemberImpl getByMethodType(@NotNull RbsMethodType methodType) {
    return ObjectUtils.tryCast(methodType.getParent(), RbsMethodMemberImpl.class);
  }

  public static @Nullable RbsMethodMemberImpl getByVisibilityModifier(@NotNull RbsVisibilityModifier modifier) {
    return ObjectUtils.tryCast(modifier.getParent(), RbsMethodMemberImpl.class);
  }
}
