/*
 * PSI element for the RBS method-type-more node, with no accessors of its own. It only dispatches
 * visitors, sending RbsPsiVisitorGenerated visitors to visitMethodTypeMore and every other visitor
 * to the RbsCompositeElement superclass.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsMethodTypeMore;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class RbsMethodTypeMoreImpl extends RbsCompositeElement implements RbsMethodTypeMore {
  public RbsMethodTypeMoreImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitMethodTypeMore(this);
  }

  /**
   * Any subclass of RbsPsiVisitorGenerated also takes the first branch, because the check uses
   * instanceof.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof RbsPsiVisitorGenerated) {
      accept((RbsPsiVisitorGenerated)visitor);
    }
    else {
      super.accept(visitor);
    }
  }
}
