/*
 * Stub-backed PSI node for one use clause; each of its alias, imported namespace and namespace
 * wildcard children may be absent.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsUseClauseStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.Nullable;

public interface RbsUseCls extends RbsUseClauseElement, StubBasedPsiElement<RbsUseClauseStub> {

  @Nullable
  RbsUseAlias getUseAlias();

  @Nullable
  RbsUseNamespace getUseNamespace();

  @Nullable
  RbsUseNamespaceWildcard getUseNamespaceWildcard();
}
