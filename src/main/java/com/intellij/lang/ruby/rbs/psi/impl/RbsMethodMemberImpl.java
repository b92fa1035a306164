/*
 * PSI element for an RBS method member, built either from a stub or from a parsed AST node, with
 * its declaration behaviour inherited from RbsMethodDeclarationMixin. Visitors of the RBS visitor
 * type are sent to visitMethodMember, and all others go to the superclass. The getters search only
 * direct children by PSI class: list getters keep source order, and single getters return the
 * first match or null.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsMethodMember;
import com.intellij.lang.ruby.rbs.psi.RbsMethodName;
import com.intellij.lang.ruby.rbs.psi.RbsMethodType;
import com.intellij.lang.ruby.rbs.psi.RbsMethodTypeMore;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsVisibilityModifier;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsMethodDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsMethodDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsMethodMemberImpl extends RbsMethodDeclarationMixin implements RbsMethodMember {
  /**
   * Stub-backed constructor, used when the element is restored from stub data instead of a parse
   * tree.
   */
  public RbsMethodMemberImpl(@NotNull RbsMethodDeclarationStub stub) {
    super(stub);
  }

  public RbsMethodMemberImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitMethodMember(this);
  }

  /**
   * Double dispatch: an RbsPsiVisitorGenerated instance, including any subclass, reaches
   * visitMethodMember, while a plain PsiElementVisitor gets the superclass handling.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<RbsAnnotation> getAnnotationList() {
    // Only direct children count, so a deeper annotation is not returned, and no annotations
    // yields an empty list rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @Nullable
  public RbsMethodName getMethodName() {
    // Only the first direct RbsMethodName child is returned, and null when there is none.
    return PsiTreeUtil.getChildOfType(this, RbsMethodName.class);
  }

  @Override
  @NotNull
  public List<RbsMethodType> getMethodTypeList() {
    // For example, three RbsMethodType children give a three-element list in the order they appear
    // in the source.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsMethodType.class);
  }

  @Override
  @Nullable
  public RbsMethodTypeMore getMethodTypeMore() {
    return PsiTreeUtil.getChildOfType(this, RbsMethodTypeMore.class);
  }

  @Override
  @Nullable
  public RbsVisibilityModifier getVisibilityModifier() {
    return PsiTreeUtil.getChildOfType(this, RbsVisibilityModifier.class);
  }
}
