/*
 * Declares the stub-backed PSI view of an RBS module declaration, exposing its annotations, name,
 * member block, self-type entries and type parameters as child elements.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsModuleDecl extends RbsModuleDeclarationElement, StubBasedPsiElement<RbsModuleDeclarationStub> {
  @NotNull
  List<RbsAnnotation> getAnnotationList();

  /**
   * Nullable, so callers must handle a declaration that has no class name node.
   */
  @Nullable
  RbsClassName getClassName();

  @Override
  @Nullable
  RbsDeclarationMembers getDeclarationMembers();

  @NotNull
  List<RbsModuleSelfType> getModuleSelfTypeList();

  @Override
  @Nullable
  RbsModuleTypeParams getModuleTypeParams();
}
