/*
 * Represents a module self-type entry as a PSI node over an AST node. Rbs visitors are routed to
 * visitModuleSelfType, and the two accessors read its direct children: a required qualified name
 * and an optional type list.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsModuleSelfType;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.RbsTypeList;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleSelfTypeMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsModuleSelfTypeImpl extends RbsModuleSelfTypeMixin implements RbsModuleSelfType {

  public RbsModuleSelfTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitModuleSelfType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public RbsQualifiedName getQualifiedName() {
    // Only direct children are searched, so a qualified name nested deeper is not found. The
    // lookup is passed through notNullChild to back the @NotNull contract.
    return notNullChild(PsiTreeUtil.getChildOfType(this, RbsQualifiedName.class));
  }

  @Override
  @Nullable
  public RbsTypeList getTypeList() {
    return PsiTreeUtil.getChildOfType(this, RbsTypeList.class);
  }

}
