/*
 * Resolves a leaf token to its enclosing method name element, accepting only RBS_TMETHOD_NAME
 * tokens whose immediate parent is a method name element. Everything else maps to null.
 */
package com.intellij.lang.ruby.rbs.psi.navigators;

import com.intellij.lang.ruby.rbs.psi.impl.RbsMethodNameImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsMethodNameNavigator {
  private RbsMethodNameNavigator() {
  }

  public static @Nullable RbsMethodNameImpl getByElement(@NotNull PsiElement element) {
    // Any other token type fails this test and returns null without the parent being looked at.
    if (PsiUtilCore.getElementType(element) == RbsElementTypesGenerated.RBS_TMETHOD_NAME) {
      return ObjectUtils.tryCast(element.getParent(), RbsMethodNameImpl.class);
    }
    return null;
  }
}
