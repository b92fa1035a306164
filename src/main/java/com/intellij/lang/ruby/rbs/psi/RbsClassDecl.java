/*
 * Stub-backed class declaration element that exposes its annotations, class name, optional type
 * parameters, superclass and member list.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsClassDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsClassDecl extends RbsClassDeclarationElement, StubBasedPsiElement<RbsClassDeclarationStub> {

  @NotNull List<RbsAnnotation> getAnnotationList();

  /**
   * Nullable, so code that reads the name must handle a class node with no class-name child.
   */
  @Nullable RbsClassName getClassName();

  @Override
  @Nullable RbsDeclarationMembers getDeclarationMembers();

  @Override
  @Nullable RbsModuleTypeParams getModuleTypeParams();

  @Nullable RbsSuperClass getSuperClass();

}
