/*
 * Converts RBS prepend members between PSI and stubs. createStub stores the module text and
 * arguments that the PSI reports in an RbsPrependCallStub. createPsi wraps such a stub in an
 * RbsPrependMemberImpl.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.impl.RbsPrependMemberImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsPrependCallMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsPrependCallStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsPrependCallFactory implements StubElementFactory<RbsPrependCallStub, RbsPrependCallMixin> {
  @NotNull
  @Override
  public RbsPrependCallStub createStub(@NotNull RbsPrependCallMixin psi,
                                       @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // The stub keeps raw text and arguments rather than a resolved target, so it stays valid
    // without resolving anything.
    return new RbsPrependCallStub(parentStub, psi.getIncludedModuleText(), psi.getIncludedModuleArguments());
  }

  @Override
  public @NotNull RbsPrependCallMixin createPsi(@NotNull RbsPrependCallStub stub) {
    return new RbsPrependMemberImpl(stub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    // Any non-null node is stubbed, whatever parse errors it contains.
    return node != null;
  }
}
