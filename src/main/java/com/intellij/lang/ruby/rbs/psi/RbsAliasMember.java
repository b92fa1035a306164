/*
 * Stub-backed alias element that exposes its annotations and the method-name nodes it contains.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsAliasDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RbsAliasMember extends RbsAliasDeclarationElement, StubBasedPsiElement<RbsAliasDeclarationStub> {

  /**
   * Never null; the list is empty when the alias has no annotations.
   */
  @NotNull List<RbsAnnotation> getAnnotationList();

  @NotNull List<RbsMethodName> getMethodNameList();

}
