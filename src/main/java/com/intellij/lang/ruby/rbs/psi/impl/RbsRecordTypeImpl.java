package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsRecordField;
import com.intellij.lang.ruby.rbs.psi.RbsRecordType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsRecordTypeMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for a record type; the mixin builds its signature.
 */
public class RbsRecordTypeImpl extends RbsRecordTypeMixin implements RbsRecordType {

  public RbsRecordTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * RBS visitors reach this either directly or through the cast below.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitRecordType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitRecordType; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast is needed. Passing the visitor unchanged would pick this generic overload again
      // and recurse.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * The list is in source order. It is empty, never null, when the record has no fields.
   */
  @Override
  @NotNull
  public List<RbsRecordField> getRecordFieldList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsRecordField.class);
  }
}
