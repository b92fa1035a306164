/*
 * Stub for an RBS extend call that only binds the shared module-inclusion stub to the extend
 * element type and the extend-call mixin. The included module text and type arguments pass
 * straight through to RbsModuleInclusionCallStub.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsExtendCall;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsExtendCallMixin;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsExtendCallElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsExtendCallStub extends RbsModuleInclusionCallStub<RbsExtendCallMixin> implements RbsExtendCall {
  /**
   * includedModuleText may be null; how the superclass stores a null text and the argument list is
   * decided there, not here.
   */
  public RbsExtendCallStub(@Nullable StubElement<?> parent, @Nullable String includedModuleText,
                           @NotNull List<RbsTypeSignature> includedModuleArguments) {
    super(parent, RbsExtendCallElementType.INSTANCE, includedModuleText, includedModuleArguments);
  }
}
