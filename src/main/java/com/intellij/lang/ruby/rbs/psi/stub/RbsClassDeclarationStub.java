/*
 * Stores the indexed data of an RBS class declaration as a stub: its fully qualified name, its
 * type parameters, an optional superclass name and the superclass's type-argument signatures. The
 * constructor takes copies of both lists, so later changes to the caller's lists do not reach the
 * stub. Each getter returns the same unmodifiable list on every call.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsClassDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsClassDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsClassDeclarationElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsClassDeclarationStub extends RbsStub<RbsClassDeclarationMixin> implements RbsClassDeclaration {
  private final @NotNull Fqn myFqn;
  private final @NotNull List<@Nullable RbsTypeParameter> myTypeParameters;
  private final @Nullable String mySuperclassName;
  private final @NotNull List<RbsTypeSignature> mySuperclassTypeArgumentSignatures;

  public RbsClassDeclarationStub(@Nullable StubElement parent,
                                 @NotNull Fqn fqn,
                                 @NotNull List<@Nullable RbsTypeParameter> typeParameters,
                                 @Nullable String superclassName,
                                 @NotNull List<RbsTypeSignature> superclassTypeArgumentSignatures) {
    super(parent, RbsClassDeclarationElementType.INSTANCE);
    myFqn = fqn;
    // The list is copied into an ArrayList and then wrapped, rather than passed to List.copyOf,
    // because List.copyOf throws NullPointerException on null elements. This path keeps null
    // entries, such as a list of [T, null], which the @Nullable element type allows.
    myTypeParameters = Collections.unmodifiableList(new ArrayList<>(typeParameters));
    mySuperclassName = superclassName;
    // List.copyOf returns an unmodifiable copy and throws NullPointerException if any element is
    // null. Every superclass type-argument signature must therefore be non-null, unlike the type
    // parameters above.
    mySuperclassTypeArgumentSignatures = List.copyOf(superclassTypeArgumentSignatures);
  }

  @Override
  public @NotNull Fqn getFqn() {
    return myFqn;
  }

  @Override
  public @Nullable String getSuperclassName() {
    return mySuperclassName;
  }

  @Override
  public @NotNull List<RbsTypeSignature> getSuperclassTypeArgumentSignatures() {
    // The list is the unmodifiable copy made in the constructor. Calling add or remove on it
    // throws UnsupportedOperationException.
    return mySuperclassTypeArgumentSignatures;
  }

  @Override
  public @NotNull List<@Nullable RbsTypeParameter> getTypeParameters() {
    return myTypeParameters;
  }

  @Override
  public @NotNull String toString() {
    return
      String.format(
        "RbsClassDeclarationStub{myFqn=%s, myTypeParameters=%s, mySuperclassName='%s', mySuperclassTypeArgumentSignatures=%s}",
        myFqn,
        myTypeParameters,
        mySuperclassName,
        mySuperclassTypeArgumentSignatures
      );
  }
}
