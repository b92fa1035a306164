/*
 * Stores the fully qualified name and type parameters of an RBS interface declaration in a stub
 * node and exposes them through RbsInterfaceDeclaration. The parameter list is snapshotted at
 * construction, so later edits to the caller's list never reach the stub.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsInterfaceDeclarationMixin;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsInterfaceDeclarationElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsInterfaceDeclarationStub extends RbsStub<RbsInterfaceDeclarationMixin> implements RbsInterfaceDeclaration {
  private final @NotNull Fqn myFqn;
  /**
   * Entries may be null, so code iterating this list must allow for missing parameters; the list
   * itself is read-only.
   */
  private final List<@Nullable RbsTypeParameter> myTypeParameters;

  public RbsInterfaceDeclarationStub(@Nullable StubElement<?> parent,
                                     @NotNull Fqn fqn,
                                     @NotNull List<@Nullable RbsTypeParameter> typeParameters) {
    super(parent, RbsInterfaceDeclarationElementType.INSTANCE);
    myFqn = fqn;
    // Copying into an ArrayList before wrapping detaches the stub from the caller's list, and
    // unlike List.copyOf this copy keeps null elements instead of throwing NullPointerException.
    myTypeParameters = Collections.unmodifiableList(new ArrayList<>(typeParameters));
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
  public @NotNull String toString() {
    return "RbsInterfaceDeclarationStub{" +
           "myFqn=" + myFqn +
           ", myTypeParameters=" + myTypeParameters +
           '}';
  }
}
