/*
 * Backs an RBS include member in the PSI tree, built from a stub or an AST node, and adds RBS
 * visitor dispatch plus typed lookups of annotations, the included qualified name and its type
 * list. Each lookup scans the element's direct children by class, and the stub-related behavior
 * comes from the mixin it extends.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsIncludeMember;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.RbsTypeList;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsIncludeCallMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsIncludeCallStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsIncludeMemberImpl extends RbsIncludeCallMixin implements RbsIncludeMember {

  public RbsIncludeMemberImpl(@NotNull RbsIncludeCallStub stub) {
    super(stub);
  }

  public RbsIncludeMemberImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitIncludeMember(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Narrow visitors get visitIncludeMember; any other visitor type keeps the superclass
    // behavior.
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<RbsAnnotation> getAnnotationList() {
    // All direct annotation children, in order, as a list that is empty when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @Nullable
  public RbsQualifiedName getQualifiedName() {
    // First direct qualified-name child; null when the include has no name in the tree.
    return PsiTreeUtil.getChildOfType(this, RbsQualifiedName.class);
  }

  @Override
  @Nullable
  public RbsTypeList getTypeList() {
    // First direct type-list child, or null when the include has no type arguments in the tree.
    return PsiTreeUtil.getChildOfType(this, RbsTypeList.class);
  }
}
