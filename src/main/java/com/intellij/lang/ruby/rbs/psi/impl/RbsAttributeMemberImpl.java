package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsAttrVar;
import com.intellij.lang.ruby.rbs.psi.RbsAttributeKind;
import com.intellij.lang.ruby.rbs.psi.RbsAttributeMember;
import com.intellij.lang.ruby.rbs.psi.RbsMethodName;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.RbsVisibilityModifier;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAttributeDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsAttributeDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PSI node for an attribute member, built from a stub or from a parsed AST node.
 */
public class RbsAttributeMemberImpl extends RbsAttributeDeclarationMixin implements RbsAttributeMember {

  /**
   * Used when the member is built from its stub rather than from parsed source.
   */
  public RbsAttributeMemberImpl(@NotNull RbsAttributeDeclarationStub stub) {
    super(stub);
  }

  /**
   * Used when the member is built from a parsed AST node.
   */
  public RbsAttributeMemberImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitAttributeMember(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitAttributeMember; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast picks the RBS overload. Calling accept with the visitor typed as a
      // PsiElementVisitor would re-enter this method forever.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * The list is in source order. It is empty, never null, when the member carries no annotation.
   */
  @Override
  @NotNull
  public List<RbsAnnotation> getAnnotationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @Nullable
  public RbsAttrVar getAttrVar() {
    // Null unless the attribute names its instance variable in parentheses.
    return PsiTreeUtil.getChildOfType(this, RbsAttrVar.class);
  }

  @Override
  @Nullable
  public RbsAttributeKind getAttributeKind() {
    // Null for an instance attribute; present for "self.".
    return PsiTreeUtil.getChildOfType(this, RbsAttributeKind.class);
  }

  /**
   * Only the first direct name child is returned, and nested elements are not searched.
   */
  @Override
  @Nullable
  public RbsMethodName getMethodName() {
    return PsiTreeUtil.getChildOfType(this, RbsMethodName.class);
  }

  @Override
  @Nullable
  public RbsType getType() {
    // Null while the type is still being typed.
    return PsiTreeUtil.getChildOfType(this, RbsType.class);
  }

  /**
   * Null when no modifier is written on the member itself.
   */
  @Override
  @Nullable
  public RbsVisibilityModifier getVisibilityModifier() {
    return PsiTreeUtil.getChildOfType(this, RbsVisibilityModifier.class);
  }
}
