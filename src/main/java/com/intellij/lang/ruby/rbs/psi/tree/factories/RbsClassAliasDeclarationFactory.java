/*
 * Turns an RBS class alias into a stub holding its Fqn and the name of the class it aliases, and
 * back into stub-backed PSI. An alias with any error element below it gets no stub at all.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.impl.RbsClassAliasImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassAliasDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsClassAliasDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds stubs and stub-backed PSI for RBS class alias declarations.
 */
public final class RbsClassAliasDeclarationFactory implements StubElementFactory<RbsClassAliasDeclarationStub, RbsClassAliasDeclarationMixin> {

  @NotNull
  @Override
  public RbsClassAliasDeclarationStub createStub(@NotNull RbsClassAliasDeclarationMixin psi,
                                                 @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // Throws NullPointerException if the alias has no target name; the error-element check in
    // shouldCreateStub is the only screen before this call.
    String targetClassName = Objects.requireNonNull(psi.getTargetClassName());
    // Only the Fqn and target name are kept, so stub-backed lookups can tell which class this
    // alias points at without the tree.
    return new RbsClassAliasDeclarationStub(parentStub, psi.getFqn(), targetClassName);
  }

  @Override
  public @NotNull RbsClassAliasDeclarationMixin createPsi(@NotNull RbsClassAliasDeclarationStub stub) {
    // PSI built from a stub is always the concrete class alias implementation.
    return new RbsClassAliasImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    // Any parse error inside the alias drops its stub entirely, as for module aliases.
    return node != null && !PsiTreeUtil.hasErrorElements(node.getPsi(RbsClassAliasImpl.class));
  }
}
