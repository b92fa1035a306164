/*
 * AST-backed PSI node for the namespace part of a use clause. It adds no queries of its own. It
 * only sends the language visitor to visitUseNamespace and leaves any other visitor to the
 * superclass.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsUseNamespace;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class RbsUseNamespaceImpl extends RbsCompositeElement implements RbsUseNamespace {

    public RbsUseNamespaceImpl(@NotNull final ASTNode node) {
                                            super(node);
    }

    /**
     * Typed overload, reached from the generic accept below once the visitor is known to be the
     * language visitor.
     */
    public void accept(@NotNull final RbsPsiVisitorGenerated visitor) {
                                            visitor.visitUseNamespace(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
        else super.accept(visitor);
    }


}
