/*
 * Turns an RBS method alias PSI element into a stub that stores its declaration side and both
 * method names, and turns such a stub back into stub-backed PSI. shouldCreateStub decides first
 * whether an alias gets a stub at all, and createStub relies on that check having passed.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.impl.RbsAliasMemberImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsAliasDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds stubs and stub-backed PSI for RBS method alias members.
 */
public final class RbsAliasDeclarationFactory implements StubElementFactory<RbsAliasDeclarationStub, RbsAliasDeclarationMixin> {

  @NotNull
  @Override
  public RbsAliasDeclarationStub createStub(@NotNull RbsAliasDeclarationMixin psi,
                                            @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // Both names are present because shouldCreateStub rejected aliases missing either.
    String aliasMethodName = Objects.requireNonNull(psi.getAliasMethodName());
    String targetMethodName = Objects.requireNonNull(psi.getTargetMethodName());
    // The side is stored too, so getDeclarationType on the PSI can answer from the stub without
    // the tree.
    return new RbsAliasDeclarationStub(parentStub, psi.getDeclarationType(), aliasMethodName, targetMethodName);
  }

  @Override
  public @NotNull RbsAliasDeclarationMixin createPsi(@NotNull RbsAliasDeclarationStub stub) {
    // Elements built here read names and side from the stub when no tree is loaded.
    return new RbsAliasMemberImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    // No node means nothing to stub.
    if (node == null) return false;

    // E.g. alias foo with no second name gives a null target name, so it gets no stub and no index
    // entry.
    RbsAliasDeclarationMixin element = node.getPsi(RbsAliasDeclarationMixin.class);
    // A half-typed alias names only one method; it declares nothing yet.
    return element.getAliasMethodName() != null && element.getTargetMethodName() != null;
  }
}
