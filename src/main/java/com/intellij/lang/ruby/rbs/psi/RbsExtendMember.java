/*
 * Stub-backed PSI view of an extend member, exposing its annotations, an optional qualified name
 * and an optional type list; the type list getter overrides one inherited from
 * RbsExtendCallElement.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.psi.stub.RbsExtendCallStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RbsExtendMember extends RbsExtendCallElement, StubBasedPsiElement<RbsExtendCallStub> {
  @NotNull
  List<RbsAnnotation> getAnnotationList();

  @Nullable
  RbsQualifiedName getQualifiedName();

  @Override
  @Nullable
  RbsTypeList getTypeList();
}
