/*
 * Stores the indexed data of an RBS constant declaration as a stub: the constant's fully qualified
 * name and its type signature. Both are set in the constructor and returned unchanged by the
 * getters. The super call ties each instance to RbsConstantDeclarationElementType's shared
 * INSTANCE.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsConstantDeclaration;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsConstDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsConstantDeclarationElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsConstDeclarationStub extends RbsStub<RbsConstDeclarationMixin> implements RbsConstantDeclaration {
  private final @NotNull Fqn myFqn;
  private final @NotNull RbsTypeSignature myTypeSignature;

  public RbsConstDeclarationStub(@Nullable StubElement parent, @NotNull Fqn fqn, @NotNull RbsTypeSignature typeSignature) {
    super(parent, RbsConstantDeclarationElementType.INSTANCE);
    myFqn = fqn;
    myTypeSignature = typeSignature;
  }

  @Override
  public @NotNull Fqn getFqn() {
    return myFqn;
  }

  @Override
  public @NotNull RbsTypeSignature getTypeSignature() {
    return myTypeSignature;
  }

  @Override
  public @NotNull String toString() {
    // Neither value is quoted here, so the output relies on the toString of Fqn and
    // RbsTypeSignature.
    return String.format("RbsConstDeclarationStub{myFqn=%s, myTypeSignature=%s}", myFqn, myTypeSignature);
  }
}
