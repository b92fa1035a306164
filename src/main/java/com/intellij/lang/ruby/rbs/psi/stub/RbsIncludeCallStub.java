/*
 * Stub for an RBS include call that only binds the shared module-inclusion stub to the include
 * element type and the include-call mixin. The included module text and type arguments pass
 * straight through to RbsModuleInclusionCallStub.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsIncludeCall;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsIncludeCallMixin;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsIncludeCallElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsIncludeCallStub extends RbsModuleInclusionCallStub<RbsIncludeCallMixin> implements RbsIncludeCall {
  /**
   * includedModuleText may be null; how the superclass stores a null text and the argument list is
   * decided there, not here.
   */
  public RbsIncludeCallStub(@Nullable StubElement<?> parent, @Nullable String includedModuleText,
                            @NotNull List<RbsTypeSignature> includedModuleArguments) {
    super(parent, RbsIncludeCallElementType.INSTANCE, includedModuleText, includedModuleArguments);
  }
}
