/*
 * Resolves a leaf token to its enclosing class name element, accepting only RBS_TUIDENT tokens
 * whose direct parent is a class name element.
 */
package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.impl.RbsClassNameImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsClassNameNavigator {
  private RbsClassNameNavigator() {
  }

  public static @Nullable RbsClassNameImpl getByElement(@NotNull PsiElement element) {
    // The token type is tested first, so any other token yields null even when its parent is a
    // class name element.
    if (PsiUtilCore.getElementType(element) == RbsElementTypesGenerated.RBS_TUIDENT) {
      return ObjectUtils.tryCast(element.getParent(), RbsClassNameImpl.class);
    }
    return null;
  }
}
