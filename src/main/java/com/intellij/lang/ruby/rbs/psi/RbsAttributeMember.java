/*
 * Stub-backed attribute element that exposes its child nodes: annotations, the variable part,
 * kind, method name, type and visibility modifier.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsAttributeDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsAttributeMember extends RbsAttributeDeclarationElement, StubBasedPsiElement<RbsAttributeDeclarationStub> {

  /**
   * Never null; the list is empty when no annotations are present.
   */
  @NotNull List<RbsAnnotation> getAnnotationList();

  @Nullable RbsAttrVar getAttrVar();

  @Nullable RbsAttributeKind getAttributeKind();

  @Nullable RbsMethodName getMethodName();

  @Nullable RbsType getType();

  @Nullable RbsVisibilityModifier getVisibilityModifier();
}
