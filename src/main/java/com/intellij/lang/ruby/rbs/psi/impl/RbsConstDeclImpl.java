/*
 * Exposes the parts of an RBS constant declaration through the PSI tree, and can be built either
 * from a stub or from a parsed node. The name and namespace are optional direct children and come
 * back null when absent, while the type is required by the getter's contract.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsConstDecl;
import com.intellij.lang.ruby.rbs.psi.RbsNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsConstDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsConstDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsConstDeclImpl extends RbsConstDeclarationMixin implements RbsConstDecl {

  public RbsConstDeclImpl(@NotNull RbsConstDeclarationStub stub) {
    super(stub);
  }

  public RbsConstDeclImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitConstDecl(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RbsClassName getClassName() {
    return PsiTreeUtil.getChildOfType(this, RbsClassName.class);
  }

  @Override
  @Nullable
  public RbsNamespace getNamespace() {
    return PsiTreeUtil.getChildOfType(this, RbsNamespace.class);
  }

  @Override
  @NotNull
  public RbsType getType() {
    // getChildOfType can yield null when no type child exists, so the lookup result is passed
    // through notNullChild to meet the @NotNull contract, unlike the two getters above, which
    // return null directly.
    return notNullChild(PsiTreeUtil.getChildOfType(this, RbsType.class));
  }

}
