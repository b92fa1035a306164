/*
 * PSI element for an RBS method type, layered on RbsMethodTypeMixin and constructed only from AST
 * nodes, since it has no stub constructor. RBS visitors are routed to visitMethodType. The getters
 * expose the annotation, type-parameter and proc-type children found directly under this node.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsAnnotation;
import com.intellij.lang.ruby.rbs.psi.RbsMethodType;
import com.intellij.lang.ruby.rbs.psi.RbsProcType;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParam;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsMethodTypeMixin;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RbsMethodTypeImpl extends RbsMethodTypeMixin implements RbsMethodType {
  public RbsMethodTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitMethodType(this);
  }

  /**
   * A non-RBS visitor falls through to the mixin's handling instead of the method-type-specific
   * visit.
   */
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
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsAnnotation.class);
  }

  @Override
  @NotNull
  public RbsProcType getProcType() {
    // The proc type is treated as mandatory: the lookup result goes through notNullChild from the
    // superclass chain, so a missing RbsProcType child is dealt with there instead of this
    // @NotNull getter returning null.
    return notNullChild(PsiTreeUtil.getChildOfType(this, RbsProcType.class));
  }

  @Override
  @NotNull
  public List<RbsTypeParam> getTypeParamList() {
    // Type parameters come back in source order, and a method type with none gives an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsTypeParam.class);
  }
}
