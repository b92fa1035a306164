/*
 * Represents an RBS default type and offers its inner type as a direct-child lookup, routing
 * visitor dispatch to the generated RBS visitor when one is passed.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsDefaultType;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsDefaultTypeMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsDefaultTypeImpl extends RbsDefaultTypeMixin implements RbsDefaultType {

  public RbsDefaultTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitDefaultType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RbsType getType() {
    // Returns the first direct RbsType child, or null when the tree holds none, which the
    // @Nullable contract passes on to callers, unlike RbsConstDeclImpl.getType.
    return PsiTreeUtil.getChildOfType(this, RbsType.class);
  }

}
