/*
 * Base for the stubs in this package: it ties each stub to its parent stub and element type. It
 * also finds the nearest enclosing container declaration among the ancestor stubs, which is where
 * the container's qualified name comes from.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsQualifiedNameDeclaration;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementType;

import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RbsStub<Psi extends RbsStubBasedPsiElement<? extends RbsStub<Psi>>>
  extends StubBase<Psi> {
  protected RbsStub(@Nullable StubElement parent, @NotNull RbsElementType elementType) {
    super(parent, elementType);
  }

  public final @Nullable RbsContainerDeclarationElement getContainerDeclaration() {
    // This walks up the parent stubs and returns null when no ancestor implements the container
    // interface, for example for a stub with no enclosing container.
    return getParentStubOfType(RbsContainerDeclarationElement.class);
  }

  public final @NotNull Fqn getContainerFqn() {
    // With no container, this returns Fqn.INVALID instead of null, so callers always get a
    // non-null name to compare against.
    return Optional.ofNullable(getContainerDeclaration())
      .map(RbsQualifiedNameDeclaration::getFqn)
      .orElse(Fqn.INVALID);
  }
}
