package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.RbsTypeList;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for comma-separated types between brackets: type arguments or tuple members.
 */
public class RbsTypeListImpl extends RbsCompositeElement implements RbsTypeList {

  public RbsTypeListImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Entry for RBS visitors, reached from the generic accept below once the instanceof check
   * passes.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitTypeList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitTypeList; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast picks the RbsPsiVisitorGenerated overload; without it this call would recurse
      // into itself.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<RbsType> getTypeList() {
    // In source order; empty, never null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsType.class);
  }
}
