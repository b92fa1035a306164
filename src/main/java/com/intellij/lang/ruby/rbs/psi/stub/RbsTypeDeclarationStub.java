/*
 * Stub for a type declaration, holding its qualified name, its type parameters and the signature
 * the type stands for. The parameter list is frozen when the stub is built, and each getter
 * returns the stored value.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsTypeDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsTypeDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTypeDeclarationElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsTypeDeclarationStub
  extends RbsStub<RbsTypeDeclarationMixin>
  implements RbsTypeDeclaration {
  private final Fqn myFqn;
  private final List<@Nullable RbsTypeParameter> myTypeParameters;
  private final RbsTypeSignature myTypeSignature;

  public RbsTypeDeclarationStub(@Nullable StubElement parent,
                                @NotNull Fqn fqn,
                                @NotNull List<@Nullable RbsTypeParameter> typeParameters,
                                @NotNull RbsTypeSignature typeSignature) {
    super(parent, RbsTypeDeclarationElementType.INSTANCE);
    myFqn = fqn;
    // The list is copied and then wrapped instead of using List.copyOf, because type parameter
    // entries may be null and List.copyOf rejects null.
    myTypeParameters = Collections.unmodifiableList(new ArrayList<>(typeParameters));
    // The signature is stored as the given reference, not copied.
    myTypeSignature = typeSignature;
  }

  @Override
  public @NotNull Fqn getFqn() {
    return myFqn;
  }

  @Override
  public @NotNull List<@Nullable RbsTypeParameter> getTypeParameters() {
    return myTypeParameters;
  }

  @Override
  public @NotNull RbsTypeSignature getTypeSignature() {
    return myTypeSignature;
  }

  @Override
  public String toString() {
    return String.format(
      "RbsTypeDeclarationStub{myFqn=%s, myTypeParameters=%s, myTypeSignature=%s}",
      myFqn,
      myTypeParameters,
      myTypeSignature
    );
  }
}
