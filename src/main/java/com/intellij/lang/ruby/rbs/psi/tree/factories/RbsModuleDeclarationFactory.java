/*
 * Converts RBS module declarations between PSI and stubs. A stub records the module's fqn, its
 * type parameters and its self types. shouldCreateStub admits only modules whose fqn is not the
 * Fqn.INVALID sentinel. createPsi recreates an RbsModuleDeclImpl from the stored stub.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsModuleDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.impl.RbsModuleDeclImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleDeclarationStub;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsModuleDeclarationFactory implements StubElementFactory<RbsModuleDeclarationStub, RbsModuleDeclarationMixin> {

  @NotNull
  @Override
  public RbsModuleDeclarationStub createStub(@NotNull RbsModuleDeclarationMixin psi,
                                             @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // Self types are stored next to the type parameters, so they can be read from the stub without
    // parsing the file.
    return new RbsModuleDeclarationStub(parentStub, psi.getFqn(), psi.getTypeParameters(), psi.getModuleSelfTypes());
  }

  @Override
  public @NotNull RbsModuleDeclarationMixin createPsi(@NotNull RbsModuleDeclarationStub stub) {
    return new RbsModuleDeclImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    if (node == null) return false;

    // The node is viewed through the RbsModuleDeclarationElement interface, and only its getFqn is
    // consulted.
    RbsModuleDeclarationElement element = node.getPsi(RbsModuleDeclarationElement.class);
    // This is a reference check against the sentinel instance. Errors in the module body still
    // allow a stub.
    return element.getFqn() != Fqn.INVALID;
  }
}
