/*
 * Backs an RBS extend member in the PSI tree, built either from a stub or from a parsed AST node,
 * and adds dispatch to the RBS visitor plus typed lookups of its annotations, qualified name and
 * type list, each found among the element's direct children.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsExtendMember;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.lang.ruby.rbs.psi.RbsTypeList;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsExtendCallMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsExtendCallStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsExtendMemberImpl extends RbsExtendCallMixin implements RbsExtendMember {

  public RbsExtendMemberImpl(@NotNull RbsExtendCallStub stub) {
    super(stub);
  }

  public RbsExtendMemberImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitExtendMember(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only the RBS visitor gets the visitExtendMember callback; any other visitor falls back to
    // the superclass handling, so platform-wide visitors still reach this node.
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<RbsAnnotation> getAnnotationList() {
    // Collects every direct annotation child in source order; an extend with no annotations gives
    // an empty list rather than null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @Nullable
  public RbsQualifiedName getQualifiedName() {
    // Takes the first direct qualified-name child, or null when the tree has none, so callers must
    // check before use.
    return PsiTreeUtil.getChildOfType(this, RbsQualifiedName.class);
  }

  @Override
  @Nullable
  public RbsTypeList getTypeList() {
    return PsiTreeUtil.getChildOfType(this, RbsTypeList.class);
  }
}
