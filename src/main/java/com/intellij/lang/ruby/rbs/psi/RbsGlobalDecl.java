/*
 * Binds the global declaration element to its stub class and exposes the declared type child,
 * which may be null.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsGlobalDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.Nullable;

public interface RbsGlobalDecl extends RbsGlobalDeclarationElement, StubBasedPsiElement<RbsGlobalDeclarationStub> {
  @Nullable
  RbsType getType();
}
