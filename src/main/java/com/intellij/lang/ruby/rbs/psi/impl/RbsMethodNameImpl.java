/*
 * PSI element for an RBS method name with no accessors of its own. Its only behaviour is visitor
 * dispatch: RbsPsiVisitorGenerated visitors reach visitMethodName, and every other visitor is
 * handed to the RbsCompositeElement superclass.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsMethodName;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class RbsMethodNameImpl extends RbsCompositeElement implements RbsMethodName {
  public RbsMethodNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull RbsPsiVisitorGenerated visitor) {
    visitor.visitMethodName(this);
  }

  /**
   * The instanceof check is needed because the platform passes a general PsiElementVisitor here.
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
