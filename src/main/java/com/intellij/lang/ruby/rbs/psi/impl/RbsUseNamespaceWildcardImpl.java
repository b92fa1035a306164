/*
 * PSI node for a namespace wildcard inside a use clause, built only from an AST node. It wraps a
 * namespace child that callers reach through getUseNamespace. It dispatches visitors the same way
 * as the other RBS elements.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsUseNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsUseNamespaceWildcard;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsUseNamespaceWildcardImpl extends RbsCompositeElement implements RbsUseNamespaceWildcard {

    public RbsUseNamespaceWildcardImpl(@NotNull final ASTNode node) {
                                            super(node);
    }

    public void accept(@NotNull final RbsPsiVisitorGenerated visitor) {
                                            visitor.visitUseNamespaceWildcard(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Without this override, a language visitor passed in as a plain PsiElementVisitor would
        // get only the superclass handling and never reach visitUseNamespaceWildcard.
        if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
        else super.accept(visitor);
    }


    @Override
    @Nullable
    public RbsUseNamespace getUseNamespace() {
        // Returns the first direct RbsUseNamespace child, or null. Because
        // RbsUseClsImpl.getUseNamespace scans only the clause's own children, a namespace under
        // the wildcard is found only through this method.
        return PsiTreeUtil.getChildOfType(this, RbsUseNamespace.class);
    }

}
