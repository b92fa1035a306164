/*
 * Shared behaviour for simple type elements: flags for the optional, singleton, string and tuple
 * forms, plus lookup of the qualified-name symbol reference through the platform's symbol
 * reference service.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.model.psi.PsiSymbolReferenceService;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nullable;

public interface RbsSimpleTypeElement extends PsiElement, RbsTypeListOwner {

  boolean isOptional();

  boolean isSingleton();

  boolean isString();

  boolean isTuple();

  @Nullable
  PsiElement getKeyword();

  @Nullable
  default RbsQualifiedNameSymbolReference getSymbolReference() {
    var refs = PsiSymbolReferenceService.getService().getReferences(this, RbsQualifiedNameSymbolReference.class);
    // When several references are found the last one is returned, and with none the result is
    // null.
    return ContainerUtil.iterateAndGetLastItem(refs);
  }
}
