package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParam;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParams;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for the bracketed type parameter list of a class, module, interface or type alias.
 */
public class RbsModuleTypeParamsImpl extends RbsCompositeElement implements RbsModuleTypeParams {

  public RbsModuleTypeParamsImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * RBS visitors reach this either directly or through the cast below.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitModuleTypeParams(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitModuleTypeParams; any other visitor falls back to the generic dispatch.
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
   * Empty, never null, when the brackets hold no parameter.
   */
  @Override
  @NotNull
  public List<RbsModuleTypeParam> getModuleTypeParamList() {
    // In source order; positions here are the positions of the type variables.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsModuleTypeParam.class);
  }
}
