/*
 * Converts RBS constant declarations between PSI and stubs. shouldCreateStub filters nodes first:
 * a constant gets a stub only if its fqn is not the Fqn.INVALID sentinel and its type has no parse
 * error elements. createStub then stores the fqn and the type signature. createPsi rebuilds an
 * RbsConstDeclImpl from a stored stub.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.impl.RbsConstDeclImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsConstDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsConstDeclarationStub;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsConstantDeclarationFactory implements StubElementFactory<RbsConstDeclarationStub, RbsConstDeclarationMixin> {
  @NotNull
  @Override
  public RbsConstDeclarationMixin createPsi(@NotNull RbsConstDeclarationStub stub) {
    return new RbsConstDeclImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    if (node == null) return false;

    RbsConstDeclImpl element = node.getPsi(RbsConstDeclImpl.class);
    // The check uses reference inequality, so only the INVALID instance itself is rejected. An
    // error anywhere inside the declared type also blocks the stub.
    return element.getFqn() != Fqn.INVALID && !PsiTreeUtil.hasErrorElements(element.getType());
  }

  @NotNull
  @Override
  public RbsConstDeclarationStub createStub(@NotNull RbsConstDeclarationMixin psi, @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // If the signature is missing, requireNonNull throws a NullPointerException rather than
    // storing a stub without a type.
    RbsTypeSignature typeSignature = Objects.requireNonNull(psi.getTypeSignature());
    return new RbsConstDeclarationStub(parentStub, psi.getFqn(), typeSignature);
  }
}
