/*
 * Captures an RBS method declaration in a stub node: visibility, the set of declaration types, the
 * name, the method type signatures and an overload flag. The constructor copies both collections
 * into read-only snapshots. This lets the getters return them directly, with no way for callers to
 * change stub state and no leaking of later edits to the caller's collections.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsMethodDeclaration;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsMethodDeclarationMixin;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsMethodDeclarationElementType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsMethodDeclarationStub extends RbsStub<RbsMethodDeclarationMixin> implements RbsMethodDeclaration {
  private final RbsVisibility myVisibility;
  private final Set<RbsDeclarationType> myDeclarationTypes;
  private final String myName;
  private final List<RbsMethodTypeSignature> myMethodTypeSignatures;
  /**
   * Supplied by the caller rather than derived from myMethodTypeSignatures, so nothing here checks
   * it against the number of signatures.
   */
  private final boolean myIsOverloaded;

  public RbsMethodDeclarationStub(@Nullable StubElement<?> parent,
                                  @NotNull RbsVisibility visibility,
                                  @NotNull Set<RbsDeclarationType> declarationTypes,
                                  @NotNull String name,
                                  @NotNull List<RbsMethodTypeSignature> methodTypeSignatures,
                                  boolean isOverloaded) {
    super(parent, RbsMethodDeclarationElementType.INSTANCE);
    myVisibility = visibility;
    // EnumSet.copyOf needs at least one element unless it is given an EnumSet; an empty plain Set
    // throws IllegalArgumentException, while an empty EnumSet copies fine. The result is wrapped
    // because an EnumSet is mutable.
    myDeclarationTypes = Collections.unmodifiableSet(EnumSet.copyOf(declarationTypes));
    myName = name;
    // List.copyOf yields an immutable list and throws NullPointerException on a null element, so
    // every signature must be non-null.
    myMethodTypeSignatures = List.copyOf(methodTypeSignatures);
    myIsOverloaded = isOverloaded;
  }

  @Override
  public @NotNull Set<RbsDeclarationType> getDeclarationTypes() {
    return myDeclarationTypes;
  }

  @Override
  public @NotNull List<RbsMethodTypeSignature> getMethodTypeSignatures() {
    return myMethodTypeSignatures;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull RbsVisibility getVisibility() {
    return myVisibility;
  }

  @Override
  public boolean isOverloaded() {
    return myIsOverloaded;
  }

  @Override
  public @NotNull String toString() {
    return "RbsMethodDeclarationStub{" +
           "myVisibility=" + myVisibility +
           ", myDeclarationTypes=" + myDeclarationTypes +
           ", myName='" + myName + '\'' +
           ", myMethodTypeSignatures=" + myMethodTypeSignatures +
           ", myIsOverloaded=" + myIsOverloaded +
           '}';
  }
}
