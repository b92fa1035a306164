package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.impl.RbsUseClsImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsUseClauseMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsUseClauseStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds stubs and stub-backed PSI for the clauses of RBS {@code use} directives.
 */
public final class RbsUseClauseFactory implements StubElementFactory<RbsUseClauseStub, RbsUseClauseMixin> {

  @NotNull
  @Override
  public RbsUseClauseStub createStub(@NotNull RbsUseClauseMixin psi,
                                     @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // The clause type is known because shouldCreateStub rejected incomplete clauses.
    RbsUseClauseType clauseType = Objects.requireNonNull(psi.getClauseType());
    // The stub stores nothing but the clause type and its place under the parent stub.
    return new RbsUseClauseStub(parentStub, clauseType);
  }

  @Override
  public @NotNull RbsUseClauseMixin createPsi(@NotNull RbsUseClauseStub stub) {
    return new RbsUseClsImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    if (node == null) return false;

    // The node is expected to hold a use clause element, since getPsi with a class gives that
    // class's element.
    RbsUseClauseMixin element = node.getPsi(RbsUseClauseMixin.class);
    // A clause with a broken name or a blank alias has no type and binds nothing.
    return element.getClauseType() != null;
  }
}
