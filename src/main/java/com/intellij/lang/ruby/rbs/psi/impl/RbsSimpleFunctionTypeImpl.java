/*
 * Treats a simple function type as a kind of proc type: by extending RbsProcTypeImpl it inherits
 * the block, parameter, self-binding and simple-type accessors unchanged.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsSimpleFunctionType;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class RbsSimpleFunctionTypeImpl extends RbsProcTypeImpl implements RbsSimpleFunctionType {

  public RbsSimpleFunctionTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    // Overrides the parent's visitProcType routing so Rbs visitors see this node through
    // visitSimpleFunctionType.
    visitor.visitSimpleFunctionType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

}
