/*
 * Superclass element that owns a type list and finds its qualified-name symbol reference through
 * the platform's symbol reference service.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.model.psi.PsiSymbolReferenceService;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nullable;

public interface RbsSuperClassElement extends PsiElement, RbsTypeListOwner {

  @Nullable
  default RbsQualifiedNameSymbolReference getSymbolReference() {
    var refs = PsiSymbolReferenceService.getService().getReferences(this, RbsQualifiedNameSymbolReference.class);
    // The last of the found references is returned, or null if there are none.
    return ContainerUtil.iterateAndGetLastItem(refs);
  }
}
