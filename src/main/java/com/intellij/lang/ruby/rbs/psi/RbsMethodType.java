/*
 * One method type with annotations, a proc type declared non-null, and a list of type parameters
 * that may be empty.
 */
package com.intellij.lang.ruby.rbs.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RbsMethodType extends RbsMethodTypeElement {
  @NotNull
  List<RbsAnnotation> getAnnotationList();

  @NotNull
  RbsProcType getProcType();

  @NotNull
  List<RbsTypeParam> getTypeParamList();
}
