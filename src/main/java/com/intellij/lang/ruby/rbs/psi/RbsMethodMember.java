/*
 * Stub-backed method member exposing annotations, an optional name and visibility modifier, a list
 * of method types and an optional RbsMethodTypeMore child.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsMethodDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsMethodMember extends RbsMethodDeclarationElement, StubBasedPsiElement<RbsMethodDeclarationStub> {
  @NotNull
  List<RbsAnnotation> getAnnotationList();

  @Nullable
  RbsMethodName getMethodName();

  /**
   * May be empty but is declared non-null.
   */
  @NotNull
  List<RbsMethodType> getMethodTypeList();

  @Nullable
  RbsMethodTypeMore getMethodTypeMore();

  @Nullable
  RbsVisibilityModifier getVisibilityModifier();
}
