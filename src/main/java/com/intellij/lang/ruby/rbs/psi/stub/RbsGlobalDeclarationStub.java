/*
 * Keeps the name and type signature of an RBS global declaration in a stub node, so
 * RbsGlobalDeclaration callers can read them from the stub itself. Both values are set once in the
 * constructor and returned exactly as given.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsGlobalDeclaration;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsGlobalDeclarationMixin;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsGlobalDeclarationElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsGlobalDeclarationStub extends RbsStub<RbsGlobalDeclarationMixin> implements RbsGlobalDeclaration {
  private final String myName;
  private final RbsTypeSignature myTypeSignature;

  public RbsGlobalDeclarationStub(@Nullable StubElement<?> parent,
                                  @NotNull String name,
                                  @NotNull RbsTypeSignature typeSignature) {
    super(parent, RbsGlobalDeclarationElementType.INSTANCE);
    myName = name;
    myTypeSignature = typeSignature;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull RbsTypeSignature getTypeSignature() {
    return myTypeSignature;
  }

  /**
   * Produces debug text such as RbsGlobalDeclarationStub{myName='$x', myTypeSignature=...}, where
   * the signature is rendered by its own toString.
   */
  @Override
  public @NotNull String toString() {
    return "RbsGlobalDeclarationStub{" +
           "myName='" + myName + '\'' +
           ", myTypeSignature=" + myTypeSignature +
           '}';
  }
}
