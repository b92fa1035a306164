/*
 * Stub-backed include member, shaped like the extend member: annotations, an optional qualified
 * name, and an optional type list whose getter overrides an inherited one.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsIncludeCallStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsIncludeMember extends RbsIncludeCallElement, StubBasedPsiElement<RbsIncludeCallStub> {
  @NotNull
  List<RbsAnnotation> getAnnotationList();

  @Nullable
  RbsQualifiedName getQualifiedName();

  @Override
  @Nullable
  RbsTypeList getTypeList();
}
