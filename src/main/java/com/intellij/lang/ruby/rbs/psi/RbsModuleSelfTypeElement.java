/*
 * Gives module self-type entries PSI behaviour and resolves their qualified name through the
 * platform symbol reference service.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.model.psi.PsiSymbolReferenceService;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nullable;

public interface RbsModuleSelfTypeElement extends PsiElement, RbsTypeListOwner {
  @Nullable
  default RbsQualifiedNameSymbolReference getSymbolReference() {
    // Takes the last attached qualified-name reference, or null when none exists.
    return ContainerUtil
      .iterateAndGetLastItem(PsiSymbolReferenceService.getService().getReferences(this, RbsQualifiedNameSymbolReference.class));
  }
}
