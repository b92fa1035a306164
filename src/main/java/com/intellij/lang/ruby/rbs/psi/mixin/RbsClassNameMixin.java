/*
 * Gives an RBS class name node its name identifier: the first child of the type-identifier token
 * kind, or null when the name has none, which callers such as the class declaration must handle.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.psi.PsiElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsClassNameMixin extends RbsCompositeElement implements RbsClassName {
  protected RbsClassNameMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    return findChildByType(RbsElementTypesGenerated.RBS_TUIDENT);
  }
}
