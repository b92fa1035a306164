/*
 * AST-backed PSI element for a whole use directive, whose clauses are its direct children. Its one
 * query collects those clauses, and its accept pair routes the language visitor to
 * visitUseDirective.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.psi.RbsUseDirective;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsCompositeElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RbsUseDirectiveImpl extends RbsCompositeElement implements RbsUseDirective {

    public RbsUseDirectiveImpl(@NotNull final ASTNode node) {
                                            super(node);
    }

    public void accept(@NotNull final RbsPsiVisitorGenerated visitor) {
                                            visitor.visitUseDirective(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Non-language visitors skip the specific callback and get the superclass handling
        // instead.
        if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
        else super.accept(visitor);
    }


    @Override
    @NotNull
    public List<RbsUseCls> getUseClsList() {
        // Collects every direct RbsUseCls child in tree order. When there are no clauses it
        // returns an empty list, not null. Clauses nested deeper are not included.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, RbsUseCls.class);
    }

}
