/*
 * Backs a proc type node and exposes its parts as direct PSI children: an optional block,
 * self-type binding and simple type, plus the list of parameters. Rbs visitors reach
 * visitProcType, and RbsSimpleFunctionTypeImpl reuses these accessors by subclassing.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsBlock;
import com.intellij.lang.ruby.rbs.psi.RbsParam;
import com.intellij.lang.ruby.rbs.psi.RbsProcType;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsSelfTypeBinding;
import com.intellij.lang.ruby.rbs.psi.RbsSimpleType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsProcTypeMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsProcTypeImpl extends RbsProcTypeMixin implements RbsProcType {

  public RbsProcTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitProcType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public RbsBlock getBlock() {
    // Only the first direct RbsBlock child is returned, and null when the proc has no block.
    return PsiTreeUtil.getChildOfType(this, RbsBlock.class);
  }

  @Override
  @NotNull
  public List<RbsParam> getParamList() {
    // Collects all direct RbsParam children in source order; an empty list, never null, means a
    // proc with no parameters.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsParam.class);
  }

  @Override
  @Nullable
  public RbsSelfTypeBinding getSelfTypeBinding() {
    return PsiTreeUtil.getChildOfType(this, RbsSelfTypeBinding.class);
  }

  @Override
  @Nullable
  public RbsSimpleType getSimpleType() {
    return PsiTreeUtil.getChildOfType(this, RbsSimpleType.class);
  }

}
