/*
 * Stub-backed PSI node for a prepend member, with annotations, an optional qualified module name
 * and optional type arguments.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsPrependCallStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsPrependMember extends RbsPrependCallElement, StubBasedPsiElement<RbsPrependCallStub> {
  @NotNull
  List<RbsAnnotation> getAnnotationList();

  @Nullable
  RbsQualifiedName getQualifiedName();

  @Override
  @Nullable
  RbsTypeList getTypeList();
}
