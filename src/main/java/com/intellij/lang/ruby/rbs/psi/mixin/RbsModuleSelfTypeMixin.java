/*
 * PSI element for one self-type clause of an RBS module, whose qualified name is turned into
 * symbol references.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsModuleSelfType;
import com.intellij.model.psi.PsiSymbolReference;

import java.util.Collection;
import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public abstract class RbsModuleSelfTypeMixin extends RbsCompositeElement implements RbsModuleSelfType {
  protected RbsModuleSelfTypeMixin(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * References are built for the whole qualified name with the self-type-clause usage type, and
   * completion on that name is limited to classes, modules and interfaces.
   */
  public @NotNull @Unmodifiable Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    return RbsQualifiedNameSymbolReference.createReferencesFor(
      this,
      getQualifiedName(),
      RbsUsageTypes.USAGE_TYPE_SELF_TYPE_CLAUSE,
      EnumSet.of(
          RbsQualifiedNameCompletionTarget.CLASS,
          RbsQualifiedNameCompletionTarget.MODULE,
          RbsQualifiedNameCompletionTarget.INTERFACE
      )
    );
  }
}
