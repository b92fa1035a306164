/*
 * Represents an instance variable, identified by declaration type, container and sigil-free name.
 * Equality first applies RbsMemberSymbol's class, name and container checks, then compares the
 * declaration type, and hashCode covers the same three values. The type is resolved by passing a
 * private mapper to findTypeSignature, which accepts both explicit variable declarations and
 * attribute declarations.
 */
package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerVariableSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsAttributeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsVariableDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * An instance variable of a container, declared by {@code @name: T} or implied by an attribute.
 * {@code self.@name: T} declares one of the singleton, hence the declaration type.
 */
public final class RbsInstanceVariableSymbol extends RbsMemberSymbol implements RbsContainerVariableSymbol {
  /**
   * Separates a variable of the instances from one of the singleton (self.@name) that shares its
   * name and container.
   */
  private final @NotNull RbsDeclarationType myDeclarationType;

  public RbsInstanceVariableSymbol(
    @NotNull RbsDeclarationType declarationType,
    @NotNull RbsContainerSymbol containerSymbol,
    @NotNull String name
  ) {
    // The name is stored without "@"; getFullName adds it.
    super(containerSymbol, name);
    myDeclarationType = declarationType;
  }

  @Override
  public @NotNull Pointer<RbsInstanceVariableSymbol> createPointer() {
    // No PSI is held, so the pointer keeps this object itself.
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    // The cast is reached only after super.equals has confirmed that both objects are of the same
    // class.
    return super.equals(obj) && myDeclarationType == ((RbsInstanceVariableSymbol)obj).myDeclarationType;
  }

  public @NotNull RbsDeclarationType getDeclarationType() {
    return myDeclarationType;
  }

  @Override
  public @NotNull String getFullName() {
    // Example: "size" gives "@size".
    return "@" + getName();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    // Shows the sigil-bearing name together with the container's joined name; the declaration type
    // does not appear here.
    return RbsSymbolUtil.createPresentation(RbsIcons.RBS_VARIABLE_ICON, getFullName(), "rbs.model.instanceVariable",
                                            getContainerFqn().join());
  }

  /**
   * The type of the first declaration that has one; untyped when none does.
   */
  @RequiresBackgroundThread(generateAssertion = false)
  @Override
  public @NotNull RbsTypeSignature getTypeSignature(@NotNull Project project, @NotNull SearchScope searchScope) {
    // Each declaration element found is mapped through the private helper below, and UNTYPED is
    // returned when none supplies a type.
    return RbsSymbolUtil.findTypeSignature(project, searchScope, this, RbsInstanceVariableSymbol::getTypeSignature)
      .orElse(RbsKeywordTypeSignature.UNTYPED);
  }

  @Override
  public int hashCode() {
    // Hashes all three values that equals compares, so equal symbols always share a hash.
    return Objects.hash(myDeclarationType, getContainerSymbol(), getName());
  }

  @Override
  public @NotNull String toString() {
    // Includes the declaration type, so instance and singleton variables can be told apart in the
    // output.
    return String.format("RbsInstanceVariableSymbol{myDeclarationType=%s, myContainerSymbol=%s, myName=%s}",
                         myDeclarationType, getContainerSymbol(), getName());
  }

  private static @Nullable RbsTypeSignature getTypeSignature(@NotNull PsiElement element) {
    // An explicit variable declaration gives its own type.
    if (element instanceof RbsVariableDeclarationElement variable) return variable.getTypeSignature();
    // An attribute's variable has the attribute's type.
    if (element instanceof RbsAttributeDeclarationElement attribute) return attribute.getTypeSignature();
    // Any other element gives no type.
    return null;
  }
}
