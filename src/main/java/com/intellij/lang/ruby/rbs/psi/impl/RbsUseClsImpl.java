/*
 * PSI element for one clause of an RBS use directive, which can be built either from a stored stub
 * or from a parsed AST node. Visitors reach it through the paired accept methods. Callers read its
 * optional parts (an alias, a namespace or a namespace wildcard) by scanning only its direct
 * children.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsUseAlias;
import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.psi.RbsUseNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsUseNamespaceWildcard;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsUseClauseMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsUseClauseStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RbsUseClsImpl extends RbsUseClauseMixin implements RbsUseCls {
    
    /**
     * Stub constructor, used when the element is created from a stored RbsUseClauseStub rather
     * than from a node in a parse tree.
     */
    public RbsUseClsImpl(@NotNull final RbsUseClauseStub stub) {
                                            super(stub);
    }

    public RbsUseClsImpl(@NotNull final ASTNode node) {
                                            super(node);
    }

    public void accept(@NotNull final RbsPsiVisitorGenerated visitor) {
                                            visitor.visitUseCls(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // The language visitor gets the specific visitUseCls callback. Any other visitor falls
        // back to the superclass handling, so generic platform visitors still walk this element.
        if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
        else super.accept(visitor);
    }


    @Override
    @Nullable
    public RbsUseAlias getUseAlias() {
        // Returns the first direct RbsUseAlias child, or null when the clause has no alias. Deeper
        // descendants are not searched.
        return PsiTreeUtil.getChildOfType(this, RbsUseAlias.class);
    }

    @Override
    @Nullable
    public RbsUseNamespace getUseNamespace() {
        return PsiTreeUtil.getChildOfType(this, RbsUseNamespace.class);
    }

    @Override
    @Nullable
    public RbsUseNamespaceWildcard getUseNamespaceWildcard() {
        // Returns the first direct wildcard child, or null. Any namespace nested inside that
        // wildcard is reached through the wildcard, not through getUseNamespace here.
        return PsiTreeUtil.getChildOfType(this, RbsUseNamespaceWildcard.class);
    }

}
