/*
 * Stub-backed interface declaration exposing annotations, a member body, an interface name and
 * module type parameters. The body and type parameter getters override inherited ones, and every
 * getter except the annotation list may return null.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsInterfaceDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsInterfaceDecl extends RbsInterfaceDeclarationElement, StubBasedPsiElement<RbsInterfaceDeclarationStub> {
  @NotNull
  List<RbsAnnotation> getAnnotationList();

  @Override
  @Nullable
  RbsDeclarationMembers getDeclarationMembers();

  @Nullable
  RbsInterfaceName getInterfaceName();

  @Override
  @Nullable
  RbsModuleTypeParams getModuleTypeParams();
}
