/*
 * Converts RBS include members between PSI and stubs. createStub copies the included module's text
 * and its arguments into an RbsIncludeCallStub. createPsi rebuilds an RbsIncludeMemberImpl from
 * that stub.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.impl.RbsIncludeMemberImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsIncludeCallMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsIncludeCallStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsIncludeCallFactory implements StubElementFactory<RbsIncludeCallStub, RbsIncludeCallMixin> {
  @NotNull
  @Override
  public RbsIncludeCallStub createStub(@NotNull RbsIncludeCallMixin psi, @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // Only the module text and arguments are kept, so any later lookup works from this text rather
    // than from a resolved element.
    return new RbsIncludeCallStub(parentStub, psi.getIncludedModuleText(), psi.getIncludedModuleArguments());
  }

  @Override
  public @NotNull RbsIncludeCallMixin createPsi(@NotNull RbsIncludeCallStub includeCallStub) {
    return new RbsIncludeMemberImpl(includeCallStub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    // Every non-null node gets a stub, whether or not the member has parse errors.
    return node != null;
  }
}
