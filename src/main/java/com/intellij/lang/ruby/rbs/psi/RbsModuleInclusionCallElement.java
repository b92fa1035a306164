/*
 * Adds PSI behaviour to inclusion calls, resolving the referenced module through the platform
 * symbol reference service.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.model.psi.PsiSymbolReferenceService;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nullable;

public interface RbsModuleInclusionCallElement extends PsiElement, RbsModuleInclusionCall, RbsTypeListOwner {

  @Nullable
  default RbsQualifiedNameSymbolReference getSymbolReference() {
    // When several qualified-name references are attached, the last one returned is used; the
    // result is null when there are none.
    return ContainerUtil
      .iterateAndGetLastItem(PsiSymbolReferenceService.getService().getReferences(this, RbsQualifiedNameSymbolReference.class));

  }
}
