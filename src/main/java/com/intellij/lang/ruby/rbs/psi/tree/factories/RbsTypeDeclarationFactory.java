package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.impl.RbsTypeDeclImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsTypeDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsTypeDeclarationStub;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds stubs and stub-backed PSI for RBS type alias declarations.
 */
public final class RbsTypeDeclarationFactory implements StubElementFactory<RbsTypeDeclarationStub, RbsTypeDeclarationMixin> {

  @NotNull
  @Override
  public RbsTypeDeclarationStub createStub(@NotNull RbsTypeDeclarationMixin psi,
                                           @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // Holds only because shouldCreateStub rejected aliases without an error-free type.
    RbsTypeSignature typeSignature = Objects.requireNonNull(psi.getTypeSignature());
    // The name and type parameters are stored as the PSI reports them. Only the signature relies
    // on the guard in shouldCreateStub.
    return new RbsTypeDeclarationStub(parentStub, psi.getFqn(), psi.getTypeParameters(), typeSignature);
  }

  @Override
  public @NotNull RbsTypeDeclarationMixin createPsi(@NotNull RbsTypeDeclarationStub stub) {
    // The stub given here is the one createStub built, so the element it backs sees the stored
    // name, parameters and signature.
    return new RbsTypeDeclImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    if (node == null) return false;

    RbsTypeDeclImpl element = node.getPsi(RbsTypeDeclImpl.class);
    // The name check is by identity against Fqn.INVALID, so getFqn must hand back that exact
    // instance for an invalid name. Such an alias gets no stub.
    if (element.getFqn() == Fqn.INVALID) return false;

    RbsType type = element.getType();
    // A missing type or one with parse errors yields no stub, which keeps the requireNonNull in
    // createStub from failing.
    return type != null && !PsiTreeUtil.hasErrorElements(type);
  }
}
