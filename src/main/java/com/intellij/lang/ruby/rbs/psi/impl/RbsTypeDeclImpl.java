package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParams;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.RbsTypeAliasName;
import com.intellij.lang.ruby.rbs.psi.RbsTypeDecl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsTypeDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsTypeDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI node for a type alias declaration, built from a stub or from a parsed AST node.
 */
public class RbsTypeDeclImpl extends RbsTypeDeclarationMixin implements RbsTypeDecl {

  /**
   * Stub-backed instance, used when the declaration comes from the stub index without parsing the
   * file.
   */
  public RbsTypeDeclImpl(@NotNull RbsTypeDeclarationStub stub) {
    super(stub);
  }

  /**
   * AST-backed instance, used when the file is parsed.
   */
  public RbsTypeDeclImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitTypeDecl(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitTypeDecl; any other visitor falls back to the generic dispatch.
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
    // Annotations in source order; an empty list, never null, when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @Nullable
  public RbsModuleTypeParams getModuleTypeParams() {
    // Null for a type alias without type parameters.
    return PsiTreeUtil.getChildOfType(this, RbsModuleTypeParams.class);
  }

  @Override
  @Nullable
  public RbsType getType() {
    // Null while the aliased type is still being typed.
    return PsiTreeUtil.getChildOfType(this, RbsType.class);
  }

  /**
   * Child getters walk the PSI tree, so on a stub-backed instance they may load the file's AST.
   */
  @Override
  @Nullable
  public RbsTypeAliasName getTypeAliasName() {
    // Null when the parser produced no name node.
    return PsiTreeUtil.getChildOfType(this, RbsTypeAliasName.class);
  }
}
