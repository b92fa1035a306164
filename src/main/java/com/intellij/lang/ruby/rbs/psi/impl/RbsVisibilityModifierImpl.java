/*
 * AST-backed PSI node for a visibility modifier. It has no child queries, only the accept pair
 * that sends the language visitor to visitVisibilityModifier and any other visitor to the
 * superclass.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsVisibilityModifier;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class RbsVisibilityModifierImpl extends RbsCompositeElement implements RbsVisibilityModifier {

    public RbsVisibilityModifierImpl(@NotNull final ASTNode node) {
                                            super(node);
    }

    /**
     * Typed overload, reached from the generic accept below or called directly by code that
     * already holds the language visitor.
     */
    public void accept(@NotNull final RbsPsiVisitorGenerated visitor) {
                                            visitor.visitVisibilityModifier(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
        else super.accept(visitor);
    }


}
