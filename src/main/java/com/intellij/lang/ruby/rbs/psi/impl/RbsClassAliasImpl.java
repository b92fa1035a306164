package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsClassAlias;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsClassAliasDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * PSI node for a class alias, built from a stub or from a parsed AST node.
 */
public class RbsClassAliasImpl extends RbsClassAliasDeclarationMixin implements RbsClassAlias {

  /**
   * Used when the alias is built from its stub rather than from parsed source.
   */
  public RbsClassAliasImpl(@NotNull RbsClassAliasDeclarationStub stub) {
    super(stub);
  }

  /**
   * Used when the alias is built from a parsed AST node.
   */
  public RbsClassAliasImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitClassAlias(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitClassAlias; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast selects the RBS overload. Without it the call would come back here and never
      // return.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Empty, never null, when no annotation precedes the alias.
   */
  @Override
  @NotNull
  public List<RbsAnnotation> getAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @NotNull
  public List<RbsClassName> getClassNameList() {
    // The alias name first, then the aliased class; alias target and source nodes are class
    // names too.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsClassName.class);
  }
}
