/*
 * Stub for a prepend call; it adds no state of its own. It fixes the element type to the prepend
 * call element type, while the base class stores and returns the module text and arguments.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsPrependCall;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsPrependCallMixin;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsPrependCallElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsPrependCallStub
  extends RbsModuleInclusionCallStub<RbsPrependCallMixin>
  implements RbsPrependCall {

  public RbsPrependCallStub(@Nullable StubElement parent,
                            @Nullable String includedModuleText,
                            @NotNull List<RbsTypeSignature> includedModuleArguments) {
    super(parent, RbsPrependCallElementType.INSTANCE, includedModuleText, includedModuleArguments);
  }
}
