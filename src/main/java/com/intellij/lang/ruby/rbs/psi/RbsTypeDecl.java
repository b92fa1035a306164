/*
 * Stub-based type alias declaration node exposing its annotations, its module type parameters, the
 * aliased type and the alias name, the last three possibly null.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsTypeDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsTypeDecl extends RbsTypeDeclarationElement, StubBasedPsiElement<RbsTypeDeclarationStub> {

  @NotNull
  List<RbsAnnotation> getAnnotationList();

  @Override
  @Nullable
  RbsModuleTypeParams getModuleTypeParams();

  @Nullable
  RbsType getType();

  @Nullable
  RbsTypeAliasName getTypeAliasName();
}
