/*
 * Stub-backed variable declaration member whose type node is never null, unlike the nullable
 * signature on the declaration contract.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsVariableDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;

public interface RbsVarTypeMember extends RbsVariableDeclarationElement, StubBasedPsiElement<RbsVariableDeclarationStub> {

  @NotNull
  RbsType getType();
}
