/*
 * Base for RBS composite PSI elements, wrapping an AST node with the platform's default PSI
 * behaviour and adding nothing of its own.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class RbsCompositeElement extends ASTWrapperPsiElement {
  protected RbsCompositeElement(@NotNull ASTNode node) {
    super(node);
  }
}
