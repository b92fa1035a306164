/*
 * Node holding a list of types, returned as a non-null list.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RbsTypeList extends PsiElement {

  @NotNull
  List<RbsType> getTypeList();
}
