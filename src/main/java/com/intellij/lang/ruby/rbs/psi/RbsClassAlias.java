/*
 * Stub-backed class alias element that exposes its annotations and the class-name nodes it
 * contains.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsClassAliasDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RbsClassAlias extends RbsClassAliasDeclarationElement, StubBasedPsiElement<RbsClassAliasDeclarationStub> {

  @NotNull List<RbsAnnotation> getAnnotationList();

  /**
   * Never null; check the list's size before indexing into it.
   */
  @NotNull List<RbsClassName> getClassNameList();

}
