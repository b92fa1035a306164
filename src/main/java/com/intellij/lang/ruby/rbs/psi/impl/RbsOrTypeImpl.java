package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsOrType;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsOrTypeMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Union type "A | B"; the mixin builds its signature.
 */
public class RbsOrTypeImpl extends RbsOrTypeMixin implements RbsOrType {

  public RbsOrTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * RBS visitors reach this either directly or through the cast below.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitOrType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitOrType; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast is needed. Passing the visitor unchanged would pick this generic overload again
      // and recurse.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Empty, never null, when no member parsed as a type.
   */
  @Override
  @NotNull
  public List<RbsType> getTypeList() {
    // Members in source order; a nested union stays one entry here.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsType.class);
  }
}
