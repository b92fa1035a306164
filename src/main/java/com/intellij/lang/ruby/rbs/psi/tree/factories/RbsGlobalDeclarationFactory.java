/*
 * Stores RBS global declarations as stubs that hold a name and a type signature, and recreates
 * RbsGlobalDeclImpl PSI from those stubs. shouldCreateStub gates createStub: a node passes only
 * when it has a name and a non-null type free of error elements. Because of that gate, createStub
 * relies on these values being present and asserts them with requireNonNull.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.impl.RbsGlobalDeclImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsGlobalDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsGlobalDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsGlobalDeclarationFactory implements StubElementFactory<RbsGlobalDeclarationStub, RbsGlobalDeclarationMixin> {

  @NotNull
  @Override
  public RbsGlobalDeclarationMixin createPsi(@NotNull RbsGlobalDeclarationStub stub) {
    return new RbsGlobalDeclImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    if (node == null) return false;

    RbsGlobalDeclImpl element = node.getPsi(RbsGlobalDeclImpl.class);
    // A declaration without a name is skipped, because the stub's key field would be null.
    if (element.getName() == null) return false;

    RbsType type = element.getType();
    // The null check has to come before hasErrorElements because incomplete code can leave the
    // type absent. A type containing any error element is rejected as well.
    return type != null && !PsiTreeUtil.hasErrorElements(type);
  }

  @NotNull
  @Override
  public RbsGlobalDeclarationStub createStub(@NotNull RbsGlobalDeclarationMixin psi, @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    String name = Objects.requireNonNull(psi.getName());
    // The signature is read through getTypeSignature rather than getType. If it is null,
    // requireNonNull throws instead of building a stub with a missing type.
    RbsTypeSignature typeSignature = Objects.requireNonNull(psi.getTypeSignature());
    return new RbsGlobalDeclarationStub(parentStub, name, typeSignature);
  }
}
