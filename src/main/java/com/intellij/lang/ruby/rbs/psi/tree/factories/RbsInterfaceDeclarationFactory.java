/*
 * Converts RBS interface declarations between PSI and stubs. A stub stores the interface's fqn and
 * its type parameters. shouldCreateStub only lets through interfaces whose fqn is not the
 * Fqn.INVALID sentinel, so stored stubs never carry that value.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.impl.RbsInterfaceDeclImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsInterfaceDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsInterfaceDeclarationStub;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsInterfaceDeclarationFactory implements StubElementFactory<RbsInterfaceDeclarationStub, RbsInterfaceDeclarationMixin> {

  @NotNull
  @Override
  public RbsInterfaceDeclarationStub createStub(@NotNull RbsInterfaceDeclarationMixin psi,
                                                @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // The type parameters are kept in the stub, so generic arity is available when only the stub
    // is loaded.
    return new RbsInterfaceDeclarationStub(parentStub, psi.getFqn(), psi.getTypeParameters());
  }

  @Override
  public @NotNull RbsInterfaceDeclarationMixin createPsi(@NotNull RbsInterfaceDeclarationStub stub) {
    return new RbsInterfaceDeclImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    if (node == null) return false;

    // The node is viewed through the RbsInterfaceDeclarationElement interface rather than the Impl
    // class, so only getFqn from that interface is used.
    RbsInterfaceDeclarationElement element = node.getPsi(RbsInterfaceDeclarationElement.class);
    // This is a reference comparison against the sentinel instance. Unlike the constant and global
    // factories, errors inside the body do not block the stub.
    return element.getFqn() != Fqn.INVALID;
  }
}
