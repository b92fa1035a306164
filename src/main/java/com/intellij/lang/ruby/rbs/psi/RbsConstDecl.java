/*
 * Stub-backed constant declaration element that exposes its class name, namespace and type nodes.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsConstDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsConstDecl extends RbsConstantDeclarationElement, StubBasedPsiElement<RbsConstDeclarationStub> {

  @Nullable RbsClassName getClassName();

  @Nullable RbsNamespace getNamespace();

  /**
   * Never null, unlike the class name and namespace, so callers can read the type without a null
   * check.
   */
  @NotNull RbsType getType();

}
