/*
 * PSI element for a variable type member, which can be built from a stored variable-declaration
 * stub or from a parsed node. Its one query returns the declared type and treats it as mandatory.
 * Its accept pair routes the language visitor to visitVarTypeMember.
 */
package com.intellij.lang.ruby.rbs.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsPsiVisitorGenerated;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.RbsVarTypeMember;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsVariableDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsVariableDeclarationStub;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class RbsVarTypeMemberImpl extends RbsVariableDeclarationMixin implements RbsVarTypeMember {

    /**
     * Stub constructor, taking the shared RbsVariableDeclarationStub type rather than a stub
     * specific to this member.
     */
    public RbsVarTypeMemberImpl(@NotNull final RbsVariableDeclarationStub stub) {
                                            super(stub);
    }

    public RbsVarTypeMemberImpl(@NotNull final ASTNode node) {
                                            super(node);
    }

    public void accept(@NotNull final RbsPsiVisitorGenerated visitor) {
                                            visitor.visitVarTypeMember(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof RbsPsiVisitorGenerated) accept((RbsPsiVisitorGenerated)visitor);
        else super.accept(visitor);
    }


    @Override
    @NotNull
    public RbsType getType() {
        // Takes the first direct RbsType child and passes it through the inherited notNullChild.
        // The @NotNull contract therefore depends on how that helper treats a missing type, not on
        // a null return.
        return notNullChild(PsiTreeUtil.getChildOfType(this, RbsType.class));
    }

}
