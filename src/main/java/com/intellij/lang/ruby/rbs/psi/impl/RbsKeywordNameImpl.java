/*
 * Backs the name part of an RBS keyword, a plain composite node with no stub, and gives it RBS
 * visitor dispatch and lookups of its two possible child forms. Each lookup is independent, so
 * this class itself allows either, both or neither to be present.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsIdentifierKeywords;
import com.intellij.lang.ruby.rbs.psi.RbsKeyword;
import com.intellij.lang.ruby.rbs.psi.RbsKeywordName;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsKeywordNameImpl extends RbsCompositeElement implements RbsKeywordName {

  public RbsKeywordNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitKeywordName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors receive visitKeywordName; others fall through to the superclass accept.
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public RbsIdentifierKeywords getIdentifierKeywords() {
    // First direct RbsIdentifierKeywords child, or null when the name is not written in this form.
    return PsiTreeUtil.getChildOfType(this, RbsIdentifierKeywords.class);
  }

  @Override
  @Nullable
  public RbsKeyword getKeyword() {
    // First direct RbsKeyword child, or null when absent; callers should test both accessors.
    return PsiTreeUtil.getChildOfType(this, RbsKeyword.class);
  }

}
