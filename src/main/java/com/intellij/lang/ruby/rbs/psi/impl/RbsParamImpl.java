package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsParam;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.RbsVarName;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsParamMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base PSI node of every parameter kind; the kinds extend it.
 */
public class RbsParamImpl extends RbsParamMixin implements RbsParam {

  public RbsParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * The positional kinds override this, so their RBS visitors get a specific visit method instead
   * of visitParam.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitParam; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // This is a virtual call. In a subclass it reaches that subclass's override, not visitParam.
      // Without the cast it would recurse into this method.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public RbsType getType() {
    // The grammar requires a type, so a missing one fails inside notNullChild.
    return notNullChild(PsiTreeUtil.getChildOfType(this, RbsType.class));
  }

  @Override
  @Nullable
  public RbsVarName getVarName() {
    // Null when the parameter is not named.
    return PsiTreeUtil.getChildOfType(this, RbsVarName.class);
  }
}
