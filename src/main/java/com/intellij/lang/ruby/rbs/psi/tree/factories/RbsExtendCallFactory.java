/*
 * Converts RBS extend members between PSI and stubs. createStub copies the module text and
 * argument list that the PSI reports into an RbsExtendCallStub. createPsi wraps such a stub back
 * into an RbsExtendMemberImpl.
 */
package com.intellij.lang.ruby.rbs.psi.tree.factories;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.psi.impl.RbsExtendMemberImpl;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsExtendCallMixin;
import com.intellij.lang.ruby.rbs.psi.stub.RbsExtendCallStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubElementFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsExtendCallFactory implements StubElementFactory<RbsExtendCallStub, RbsExtendCallMixin> {
  @NotNull
  @Override
  public RbsExtendCallStub createStub(@NotNull RbsExtendCallMixin psi,
                                      @Nullable StubElement<? extends @NotNull PsiElement> parentStub) {
    // The stub holds only text and arguments, not a resolved reference, so resolution has to be
    // redone from this text later.
    return new RbsExtendCallStub(parentStub, psi.getIncludedModuleText(), psi.getIncludedModuleArguments());
  }

  @Override
  public @NotNull RbsExtendCallMixin createPsi(@NotNull RbsExtendCallStub extendCallStub) {
    return new RbsExtendMemberImpl(extendCallStub);
  }

  public boolean shouldCreateStub(@Nullable ASTNode node) {
    // Any non-null node is stubbed, including members that contain parse errors, since no validity
    // check happens here.
    return node != null;
  }
}
