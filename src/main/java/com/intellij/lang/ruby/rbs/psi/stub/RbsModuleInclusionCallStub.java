/*
 * Shared base for stubs of module inclusion calls, holding the included module's text and its type
 * arguments. Each subclass only supplies the element type that is passed up to RbsStub. The text
 * may be null, and the argument list is fixed when the stub is built.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsModuleInclusionCall;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsModuleInclusionCallMixin;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsModuleInclusionCallStub<Psi extends RbsModuleInclusionCallMixin<? extends RbsModuleInclusionCallStub<Psi>>>
  extends RbsStub<Psi>
  implements RbsModuleInclusionCall {
  private final @Nullable String myIncludedModuleText;
  private final List<RbsTypeSignature> myIncludedModuleArguments;

  protected RbsModuleInclusionCallStub(@Nullable StubElement parent,
                                       @NotNull RbsElementType elementType,
                                       @Nullable String includedModuleText,
                                       @NotNull List<RbsTypeSignature> includedModuleArguments) {
    super(parent, elementType);
    myIncludedModuleText = includedModuleText;
    // List.copyOf makes an unmodifiable copy and throws NullPointerException if the list or any
    // element is null, so every argument entry must be non-null.
    myIncludedModuleArguments = List.copyOf(includedModuleArguments);
  }

  @Override
  public @Nullable String getIncludedModuleText() {
    return myIncludedModuleText;
  }

  @Override
  public @NotNull List<RbsTypeSignature> getIncludedModuleArguments() {
    return myIncludedModuleArguments;
  }

  @Override
  public @NotNull String toString() {
    // The text is wrapped in quotes, so an empty string prints as '' and a null text prints as
    // 'null'. This keeps the two cases apart in debug output.
    return String.format(
      "RbsModuleInclusionCallStub{myIncludedModuleText='%s', myIncludedModuleArguments=%s}",
      myIncludedModuleText, myIncludedModuleArguments);
  }
}
