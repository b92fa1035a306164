/*
 * Models a class variable as a member symbol addressed only by its container and its sigil-free
 * name, so equality and hashing come unchanged from RbsMemberSymbol. The "@@" sigil is added only
 * when the name is shown. The type is resolved on demand for a given project and scope, and only
 * variable declarations contribute to it.
 */
package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerVariableSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsVariableDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * A class variable, {@code @@name: T}; it is shared by the class and its instances, so unlike an
 * instance variable it has no declaration type.
 */
public final class RbsClassVariableSymbol extends RbsMemberSymbol implements RbsContainerVariableSymbol {
  public RbsClassVariableSymbol(@NotNull RbsContainerSymbol containerSymbol, @NotNull String name) {
    super(containerSymbol, name);
  }

  @Override
  public @NotNull Pointer<RbsClassVariableSymbol> createPointer() {
    // The symbol holds no PSI, so a hard pointer that keeps this object stays usable for as long
    // as it is held.
    return Pointer.hardPointer(this);
  }

  @Override
  public @NotNull String getFullName() {
    // Example: a symbol named "count" gives "@@count".
    return "@@" + getName();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    // The label carries the sigil, and the container's fully qualified name is joined into one
    // string as the second text.
    return RbsSymbolUtil.createPresentation(RbsIcons.RBS_VARIABLE_ICON, getFullName(), "rbs.model.classVariable",
                                            getContainerFqn().join());
  }

  /**
   * The type of the first declaration that has one; untyped when none does.
   */
  @RequiresBackgroundThread(generateAssertion = false)
  @Override
  public @NotNull RbsTypeSignature getTypeSignature(@NotNull Project project, @NotNull SearchScope searchScope) {
    // Elements that are not variable declarations map to null, so they never supply the type; when
    // no declaration supplies one, the result is UNTYPED rather than null.
    return RbsSymbolUtil
      .findTypeSignature(project, searchScope, this, it -> it instanceof RbsVariableDeclarationElement variable ? variable.getTypeSignature() : null)
      .orElse(RbsKeywordTypeSignature.UNTYPED);
  }

  @Override
  public @NotNull String toString() {
    // Lists the same two fields that equals compares.
    return String.format("RbsClassVariableSymbol{myContainerSymbol=%s, myName=%s}", getContainerSymbol(), getName());
  }
}
