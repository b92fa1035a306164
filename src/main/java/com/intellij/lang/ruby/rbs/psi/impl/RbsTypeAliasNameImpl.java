package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsTypeAliasName;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI node for the name of a type alias, possibly qualified by a namespace.
 */
public class RbsTypeAliasNameImpl extends RbsCompositeElement implements RbsTypeAliasName {

  /**
   * Built from the parsed AST node only; a type alias name has no stub form here.
   */
  public RbsTypeAliasNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitTypeAliasName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitTypeAliasName; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast picks the RbsPsiVisitorGenerated overload; without it this call would recurse
      // into itself.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RbsNamespace getNamespace() {
    // Null for an unqualified name.
    return PsiTreeUtil.getChildOfType(this, RbsNamespace.class);
  }
}
