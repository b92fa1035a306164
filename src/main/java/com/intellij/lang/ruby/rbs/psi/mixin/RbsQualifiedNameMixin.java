package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedName;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsQualifiedNameMixin extends RbsCompositeElement implements RbsQualifiedName {

    protected RbsQualifiedNameMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable PsiElement getNameIdentifier() {
        // The name follows the namespace, if any;
        // otherwise it is the first child of the qualified name.

        final RbsNamespace namespace = getNamespace();
        // Relies on the name being the element right after the namespace; with no namespace the
        // first child is the name.
        return namespace != null ? namespace.getNextSibling() : getFirstChild();
    }
}
