/*
 * PSI element for an RBS module alias, creatable from a stub or from an AST node, with its alias
 * behaviour inherited from RbsModuleAliasDeclarationMixin. RBS visitors reach visitModuleAlias and
 * other visitors fall back to the superclass. The two getters return the direct annotation and
 * class-name children as lists.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsModuleAlias;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleAliasDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RbsModuleAliasImpl extends RbsModuleAliasDeclarationMixin implements RbsModuleAlias {
  /**
   * Stub-backed constructor, paired with the AST-node constructor below, so that the element can
   * exist with or without a parse tree.
   */
  public RbsModuleAliasImpl(@NotNull RbsModuleAliasDeclarationStub stub) {
    super(stub);
  }

  public RbsModuleAliasImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitModuleAlias(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public List<RbsAnnotation> getAnnotationList() {
    // Direct children only, so the list is empty when the alias carries no annotations.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @NotNull
  public List<RbsClassName> getClassNameList() {
    // Every direct RbsClassName child is returned in source order. For example, two such children
    // give a list of size two, with the one written first at index 0, and callers decide what each
    // position means.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsClassName.class);
  }
}
