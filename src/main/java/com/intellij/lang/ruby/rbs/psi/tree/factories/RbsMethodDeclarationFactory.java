/*
 * Converts RBS method declarations between PSI and stubs. createStub takes a snapshot of the
 * method's visibility, declaration types, name, list of method type signatures and overload flag.
 * createPsi rebuilds an RbsMethodMemberImpl from that snapshot. shouldCreateStub admits only
 * methods that have a name, and this is the one value createStub asserts non-null.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.impl.RbsMethodMemberImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsMethodDeclarationMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsMethodDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsMethodDeclarationFactory implements StubElementFactory<RbsMethodDeclarationStub, RbsMethodDeclarationMixin> {

  @Override
  @NotNull
  public RbsMethodDeclarationStub createStub(@NotNull RbsMethodDeclarationMixin psi,
                                             @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // All five values are read from the PSI before the stub is built, so the stub keeps them after
    // the AST is gone.
    RbsVisibility visibility = psi.getVisibility();
    Set<RbsDeclarationType> declarationTypes = psi.getDeclarationTypes();
    // For nodes that pass shouldCreateStub the name is expected to be present. Any other null name
    // throws here instead of producing a nameless stub.
    String name = Objects.requireNonNull(psi.getName());
    List<RbsMethodTypeSignature> methodTypeSignatures = psi.getMethodTypeSignatures();
    // The overload flag is stored on its own, separate from the signature list it sits beside.
    boolean isOverloaded = psi.isOverloaded();
    return new RbsMethodDeclarationStub(parentStub, visibility, declarationTypes, name, methodTypeSignatures, isOverloaded);
  }

  @Override
  public @NotNull RbsMethodDeclarationMixin createPsi(@NotNull RbsMethodDeclarationStub stub) {
    return new RbsMethodMemberImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    if (node == null) return false;

    // The node is viewed through the mixin interface, so the check works for any implementation of
    // it. Parse errors inside signatures do not block the stub.
    RbsMethodDeclarationMixin element = node.getPsi(RbsMethodDeclarationMixin.class);
    return element.getName() != null;
  }
}
