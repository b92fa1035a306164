package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.impl.RbsVarTypeMemberImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsVariableDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsVariableDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds stubs and stub-backed PSI for RBS instance and class variable members.
 */
public final class RbsVariableDeclarationFactory implements StubElementFactory<RbsVariableDeclarationStub, RbsVariableDeclarationMixin> {

  @NotNull
  @Override
  public RbsVariableDeclarationStub createStub(@NotNull RbsVariableDeclarationMixin psi,
                                               @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // Both checks hold only because shouldCreateStub rejected nameless or broken variables first.
    String name = Objects.requireNonNull(psi.getName());
    RbsTypeSignature typeSignature = Objects.requireNonNull(psi.getTypeSignature());
    // The declaration type and variable type are taken as the PSI reports them. Only the name and
    // signature depend on shouldCreateStub.
    return new RbsVariableDeclarationStub(parentStub, psi.getDeclarationType(), psi.getVariableType(), name, typeSignature);
  }

  @Override
  public @NotNull RbsVariableDeclarationMixin createPsi(@NotNull RbsVariableDeclarationStub stub) {
    // Stubbed variables are built as RbsVarTypeMemberImpl, the same class shouldCreateStub reads
    // from the node.
    return new RbsVarTypeMemberImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    if (node == null) return false;

    RbsVarTypeMemberImpl element = node.getPsi(RbsVarTypeMemberImpl.class);
    // A bare "@" has no name, and a type with parse errors gives no signature.
    return element.getName() != null && !PsiTreeUtil.hasErrorElements(element.getType());
  }
}
