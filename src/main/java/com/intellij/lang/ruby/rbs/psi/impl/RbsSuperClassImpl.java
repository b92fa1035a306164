package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsSuperClass;
import com.intellij.lang.ruby.rbs.psi.RbsTypeList;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * PSI node for the superclass clause "< Name[Args]" of a class.
 */
public class RbsSuperClassImpl extends RbsCompositeElement implements RbsSuperClass {

  /**
   * Built from the parsed AST node only; this class has no stub constructor.
   */
  public RbsSuperClassImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitSuperClass(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // RBS visitors get visitSuperClass; any other visitor falls back to the generic dispatch.
    if (visitor instanceof RbsPsiVisitorGenerated) {
      // The cast picks the RbsPsiVisitorGenerated overload; without it this call would recurse
      // into itself.
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public RbsClassName getClassName() {
    // Null while the name is still being typed.
    return PsiTreeUtil.getChildOfType(this, RbsClassName.class);
  }

  @Override
  @Nullable
  public RbsTypeList getTypeList() {
    // Null when the superclass has no type arguments.
    return PsiTreeUtil.getChildOfType(this, RbsTypeList.class);
  }

  /**
   * The superclass name resolves as a class only; a clause without a name has no references.
   */
  public @Unmodifiable @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    RbsClassName className = getClassName();
    // Without a name node there is nothing to resolve, so the result is an empty list, never null.
    if (className == null) return Collections.emptyList();
    // The superclass-clause usage type marks these references as superclass mentions, and only
    // CLASS is passed as a completion target, since a module cannot be a superclass.
    return RbsQualifiedNameSymbolReference.createReferencesFor(this,
                                                               className,
                                                               RbsUsageTypes.USAGE_TYPE_SUPERCLASS_CLAUSE,
                                                               EnumSet.of(RbsQualifiedNameCompletionTarget.CLASS));
  }
}
