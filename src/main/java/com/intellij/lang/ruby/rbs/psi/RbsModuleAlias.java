/*
 * Stub-backed module alias exposing its annotations and a list of class names; both lists are
 * declared non-null but may be empty.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleAliasDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RbsModuleAlias extends RbsModuleAliasDeclarationElement, StubBasedPsiElement<RbsModuleAliasDeclarationStub> {
  @NotNull
  List<RbsAnnotation> getAnnotationList();

  @NotNull
  List<RbsClassName> getClassNameList();
}
