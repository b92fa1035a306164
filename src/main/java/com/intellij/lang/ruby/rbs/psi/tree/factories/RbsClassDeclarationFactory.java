package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsClassDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.impl.RbsClassDeclImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsClassDeclarationStub;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds stubs and stub-backed PSI for RBS class declarations.
 */
public final class RbsClassDeclarationFactory implements StubElementFactory<RbsClassDeclarationStub, RbsClassDeclarationMixin> {

  /**
   * Type parameters and superclass type arguments go into the stub too, so generic ancestors can
   * be read without the AST.
   */
  @NotNull
  @Override
  public RbsClassDeclarationStub createStub(@NotNull RbsClassDeclarationMixin psi,
                                            @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // The superclass is kept with the class so that ancestor lookups need no AST.
    return new RbsClassDeclarationStub(parentStub, psi.getFqn(), psi.getTypeParameters(), psi.getSuperclassName(),
                                       psi.getSuperclassTypeArgumentSignatures());
  }

  @Override
  public @NotNull RbsClassDeclarationMixin createPsi(@NotNull RbsClassDeclarationStub stub) {
    return new RbsClassDeclImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    if (node == null) return false;

    // The node must be a class declaration element. Its FQN is computed here and again in
    // createStub.
    RbsClassDeclarationElement element = node.getPsi(RbsClassDeclarationElement.class);
    // Classes whose qualified name could not be resolved are not stubbed, so createStub never
    // stores Fqn.INVALID.
    return element.getFqn() != Fqn.INVALID;
  }
}
