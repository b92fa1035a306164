/*
 * Identifies a module function only by its container symbol and name, and computes the rest on
 * demand. Signatures come from the same declaration search that plain methods use. Its
 * presentation uses the method icon and differs from a method's only in its bundle key.
 */
package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * A module function, declared with {@code def self?.name}: it is an instance and a singleton method
 * at once, so it has no single declaration type and is not an {@link RbsMethodSymbol}.
 */
public final class RbsModuleMethodSymbol extends RbsMemberSymbol {
  public RbsModuleMethodSymbol(@NotNull RbsContainerSymbol containerSymbol, @NotNull String name) {
    super(containerSymbol, name);
  }

  @Override
  public @NotNull Pointer<RbsModuleMethodSymbol> createPointer() {
    // A hard pointer is enough here: the symbol keeps only the container symbol and name it was
    // built from.
    return Pointer.hardPointer(this);
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public @NotNull List<RbsMethodTypeSignature> getMethodTypeSignatures(@NotNull Project project, @NotNull SearchScope searchScope) {
    // The search is shared with RbsMethodSymbol, so only method declaration elements found for
    // this symbol contribute, each adding all of its overloads in the order the search reports
    // them. An empty list results when nothing is found.
    return RbsMethodSymbol.collectMethodTypeSignatures(project, searchScope, this);
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    // The prefix rbs.model.moduleMethod needs .shortDescription and .longDescription entries in
    // the bundle, with the joined container name passed as {1} to the long one.
    return RbsSymbolUtil.createPresentation(RbsIcons.RBS_METHOD_ICON, getName(), "rbs.model.moduleMethod", getContainerFqn().join());
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsModuleMethodSymbol{myContainerSymbol=%s, myName=%s}", getContainerSymbol(), getName());
  }
}
