/*
 * PSI node holding the list of type parameters declared for a module.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RbsModuleTypeParams extends PsiElement {
  @NotNull
  List<RbsModuleTypeParam> getModuleTypeParamList();
}
