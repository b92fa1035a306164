/*
 * Converts RBS module alias declarations between PSI and stubs. A stub stores the alias's fqn and
 * the name of the module it targets. shouldCreateStub rejects any alias whose subtree contains
 * error elements, and createStub then requires a non-null target name.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.impl.RbsModuleAliasImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleAliasDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsModuleAliasDeclarationFactory implements StubElementFactory<RbsModuleAliasDeclarationStub, RbsModuleAliasDeclarationMixin> {

  @NotNull
  @Override
  public RbsModuleAliasDeclarationStub createStub(@NotNull RbsModuleAliasDeclarationMixin psi,
                                                  @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // A null target name throws a NullPointerException here rather than being stored.
    String targetModuleName = Objects.requireNonNull(psi.getTargetModuleName());
    return new RbsModuleAliasDeclarationStub(parentStub, psi.getFqn(), targetModuleName);
  }

  @Override
  public @NotNull RbsModuleAliasDeclarationMixin createPsi(@NotNull RbsModuleAliasDeclarationStub stub) {
    return new RbsModuleAliasImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    // The error check covers the whole alias element, not just one child. Any parse error anywhere
    // in it therefore prevents stubbing.
    return node != null && !PsiTreeUtil.hasErrorElements(node.getPsi(RbsModuleAliasImpl.class));
  }
}
