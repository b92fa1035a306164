/*
 * Backs a module type parameter node and exposes its optional default type and generics bound as
 * direct PSI children. Rbs visitors are routed to visitModuleTypeParam, and other visitors go to
 * the superclass.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsDefaultType;
import com.intellij.lang.ruby.rbs.psi.RbsGenericsBound;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParam;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleTypeParamMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsModuleTypeParamImpl extends RbsModuleTypeParamMixin implements RbsModuleTypeParam {

  public RbsModuleTypeParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitModuleTypeParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check picks the typed overload; any other PsiElementVisitor is left to the
    // mixin's own handling.
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public RbsDefaultType getDefaultType() {
    // Returns the first direct child of that class, or null when the parameter declares no
    // default.
    return PsiTreeUtil.getChildOfType(this, RbsDefaultType.class);
  }

  @Override
  @Nullable
  public RbsGenericsBound getGenericsBound() {
    return PsiTreeUtil.getChildOfType(this, RbsGenericsBound.class);
  }

}
