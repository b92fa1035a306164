/*
 * AST-backed PSI node for a variable name. It exposes no child queries and only routes the
 * language visitor to visitVarName, leaving any other visitor to the superclass.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsVarName;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class RbsVarNameImpl extends RbsCompositeElement implements RbsVarName {

    public RbsVarNameImpl(@NotNull final ASTNode node) {
                                            super(node);
    }

    public void accept(@NotNull final RbsPsiVisitorGenerated visitor) {
                                            visitor.visitVarName(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // The cast cannot fail, because the instanceof test guards it. The else branch keeps
        // generic visitors working on this node.
        if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
        else super.accept(visitor);
    }


}
