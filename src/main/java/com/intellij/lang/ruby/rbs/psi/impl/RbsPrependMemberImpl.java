/*
 * Models a prepend member that can be built either from a stub or from an AST node, and both are
 * handed to the shared mixin. Rbs visitors are sent to visitPrependMember. The getters collect
 * annotations, the qualified name and the type list from direct PSI children, so they read the
 * tree rather than any stub data.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsPrependMember;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.RbsTypeList;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsPrependCallMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsPrependCallStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsPrependMemberImpl extends RbsPrependCallMixin implements RbsPrependMember {

  /**
   * Stub-based creation path; the node-based constructor below serves the parsed tree.
   */
  public RbsPrependMemberImpl(@NotNull RbsPrependCallStub stub) {
    super(stub);
  }

  public RbsPrependMemberImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitPrependMember(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<RbsAnnotation> getAnnotationList() {
    // Yields every direct RbsAnnotation child in tree order, and an empty list rather than null
    // when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @Nullable
  public RbsQualifiedName getQualifiedName() {
    return PsiTreeUtil.getChildOfType(this, RbsQualifiedName.class);
  }

  @Override
  @Nullable
  public RbsTypeList getTypeList() {
    return PsiTreeUtil.getChildOfType(this, RbsTypeList.class);
  }

}
