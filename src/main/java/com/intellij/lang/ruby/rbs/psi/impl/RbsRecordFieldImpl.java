package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsKeyword;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsRecordField;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsRecordFieldMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI node for one record field; the mixin reads its key.
 */
public class RbsRecordFieldImpl extends RbsRecordFieldMixin implements RbsRecordField {

  public RbsRecordFieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * RBS visitors reach this either directly or through the cast below.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitRecordField(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitRecordField; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast picks the RBS overload. Calling accept with the visitor typed as a
      // PsiElementVisitor would re-enter this method forever.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RbsKeyword getKeyword() {
    // Null unless the key is written as "name:".
    return PsiTreeUtil.getChildOfType(this, RbsKeyword.class);
  }

  @Override
  @Nullable
  public RbsType getType() {
    // Null while the value type is still being typed.
    return PsiTreeUtil.getChildOfType(this, RbsType.class);
  }
}
