package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAndType;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.RbsTypeElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsIntersectionTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Intersection type "A & B"; its signature joins the operand signatures into one intersection.
 */
public class RbsAndTypeImpl extends RbsTypeImpl implements RbsAndType {

  public RbsAndTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Replaces the RbsTypeImpl dispatch so that RBS visitors reach visitAndType for an intersection.
   */
  @Override
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitAndType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitAndType; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast selects the overload above. Passing the visitor with its declared type would call
      // this method again without end.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Only direct RbsType children count, so the "&" tokens between operands never appear in the
   * list.
   */
  @Override
  @NotNull
  public List<RbsType> getTypeList() {
    // Operands in source order; a nested intersection stays one entry here.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsType.class);
  }

  @Override
  public @NotNull RbsTypeSignature getTypeSignature() {
    // Nested intersections are flattened and duplicates dropped; an intersection left with one
    // member is that member, and none at all is untyped.
    return RbsIntersectionTypeSignature.of(ContainerUtil.map(getTypeList(), RbsTypeElement::getTypeSignature))
      .orElse(RbsKeywordTypeSignature.UNTYPED);
  }
}
