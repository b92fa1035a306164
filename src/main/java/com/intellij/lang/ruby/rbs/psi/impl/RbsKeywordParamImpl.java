/*
 * Backs an RBS keyword parameter node, giving it RBS visitor dispatch and a non-null accessor for
 * its keyword name child; other behavior comes from the mixin it extends.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsKeywordName;
import com.intellij.lang.ruby.rbs.psi.RbsKeywordParam;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsKeywordParamMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class RbsKeywordParamImpl extends RbsKeywordParamMixin implements RbsKeywordParam {

  public RbsKeywordParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitKeywordParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only RBS visitors reach visitKeywordParam; other visitors keep the inherited behavior.
    if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public RbsKeywordName getKeywordName() {
    // The child lookup may yield null, so it is passed through notNullChild to back the @NotNull
    // return declared here.
    return notNullChild(PsiTreeUtil.getChildOfType(this, RbsKeywordName.class));
  }

}
