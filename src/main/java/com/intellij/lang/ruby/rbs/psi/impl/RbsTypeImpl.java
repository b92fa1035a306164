package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Base PSI node of the type elements; the and, or and simple types extend it and compute their own
 * signatures.
 */
public class RbsTypeImpl extends RbsCompositeElement implements RbsType {

  public RbsTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitType; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Only a bare wrapper node reaches this body; the and, or and simple types override it.
   */
  @Override
  public @NotNull RbsTypeSignature getTypeSignature() {
    // A plain type node only wraps a more specific type; an empty one is untyped.
    RbsType type = PsiTreeUtil.getChildOfType(this, RbsType.class);
    // Only the first RbsType child counts, and UNTYPED stands in for an empty node to keep the
    // @NotNull contract.
    return type != null ? type.getTypeSignature() : RbsKeywordTypeSignature.UNTYPED;
  }
}
