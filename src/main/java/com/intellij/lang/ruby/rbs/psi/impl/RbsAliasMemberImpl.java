package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAliasMember;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsMethodName;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsAliasDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for a method alias member, built from a stub or from a parsed AST node.
 */
public class RbsAliasMemberImpl extends RbsAliasDeclarationMixin implements RbsAliasMember {

  public RbsAliasMemberImpl(@NotNull RbsAliasDeclarationStub stub) {
    super(stub);
  }

  public RbsAliasMemberImpl(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * This can also be called directly when the visitor's type is known statically.
   */
  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitAliasMember(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitAliasMember; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * The list is read from the tree, not the stub, so calling this on a stub-based element loads
   * its AST.
   */
  @Override
  @NotNull
  public List<RbsAnnotation> getAnnotationList() {
    // Annotations come in source order, and the list is empty when the alias has none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @NotNull
  public List<RbsMethodName> getMethodNameList() {
    // The new name comes first and the aliased name second; fewer entries mean incomplete
    // source.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsMethodName.class);
  }
}
