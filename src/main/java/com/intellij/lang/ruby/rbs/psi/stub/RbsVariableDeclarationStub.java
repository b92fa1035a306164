/*
 * Holds a variable declaration's four values (declaration kind, variable kind, name and type
 * signature) as a stub node in the stub tree. The values are set once in the constructor, never
 * change, and come back through the RbsVariableDeclaration getters, so code that reads the
 * declaration through that interface works the same on this stub.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsVariableDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsVariableType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsVariableDeclarationMixin;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsVariableDeclarationElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every field is final and non-null, so an instance can be shared freely once built.
 */
public final class RbsVariableDeclarationStub extends RbsStub<RbsVariableDeclarationMixin> implements RbsVariableDeclaration {

  private final @NotNull RbsDeclarationType myDeclarationType;
  private final @NotNull RbsVariableType myVariableType;
  private final @NotNull String myName;
  private final @NotNull RbsTypeSignature myTypeSignature;

  public RbsVariableDeclarationStub(@Nullable StubElement parent,
                                    @NotNull RbsDeclarationType declarationType,
                                    @NotNull RbsVariableType variableType,
                                    @NotNull String name,
                                    @NotNull RbsTypeSignature typeSignature) {
    // Every instance gets the same element type singleton, which ties this stub class to that one
    // element type; the parent may be null.
    super(parent, RbsVariableDeclarationElementType.INSTANCE);
    myDeclarationType = declarationType;
    myVariableType = variableType;
    myName = name;
    myTypeSignature = typeSignature;
  }

  @Override
  public @NotNull RbsDeclarationType getDeclarationType() {
    return myDeclarationType;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull RbsTypeSignature getTypeSignature() {
    return myTypeSignature;
  }

  @Override
  public @NotNull RbsVariableType getVariableType() {
    return myVariableType;
  }

  @Override
  public @NotNull String toString() {
    // Only the name is quoted; the other three values print through their own toString, e.g.
    // myName='foo'.
    return String.format("RbsVariableDeclarationStub{myDeclarationType=%s, myVariableType=%s, myName='%s', myTypeSignature=%s}",
                         myDeclarationType,
                         myVariableType,
                         myName,
                         myTypeSignature);
  }
}
