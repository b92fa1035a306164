/*
 * Turns an RBS attribute member into a stub holding its visibility, attribute kind, side, name,
 * variable details and type signature, and back into stub-backed PSI. shouldCreateStub drops
 * attributes with no name, with no type or with a type containing error elements, and createStub
 * depends on that filtering.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.impl.RbsAttributeMemberImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAttributeDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsAttributeDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds stubs and stub-backed PSI for RBS attribute members.
 */
public final class RbsAttributeDeclarationFactory implements StubElementFactory<RbsAttributeDeclarationStub, RbsAttributeDeclarationMixin> {

  @NotNull
  @Override
  public RbsAttributeDeclarationStub createStub(@NotNull RbsAttributeDeclarationMixin psi,
                                                @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // Both checks hold only because shouldCreateStub rejected nameless or untyped attributes first.
    String name = Objects.requireNonNull(psi.getName());
    RbsTypeSignature typeSignature = Objects.requireNonNull(psi.getTypeSignature());
    // The override flag and variable name are passed as the PSI reports them, with no null check,
    // unlike name and signature.
    return new RbsAttributeDeclarationStub(parentStub, psi.getVisibility(), psi.getAttributeType(), psi.getDeclarationType(), name,
                                           psi.isOverridesAttributeVariable(), psi.getAttributeVariableName(), typeSignature);
  }

  @Override
  public @NotNull RbsAttributeDeclarationMixin createPsi(@NotNull RbsAttributeDeclarationStub stub) {
    // PSI built from a stub is always the concrete attribute member class.
    return new RbsAttributeMemberImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    // No node means nothing to stub.
    if (node == null) return false;

    // The check reads the concrete implementation class, while createStub works through the mixin
    // type.
    RbsAttributeMemberImpl element = node.getPsi(RbsAttributeMemberImpl.class);
    // A nameless attribute, e.g. one still being typed, gets no stub.
    if (element.getName() == null) return false;

    RbsType type = element.getType();
    // A missing type and a type with any error element below it both reject the attribute, so no
    // broken signature is stored.
    return type != null && !PsiTreeUtil.hasErrorElements(type);
  }
}
