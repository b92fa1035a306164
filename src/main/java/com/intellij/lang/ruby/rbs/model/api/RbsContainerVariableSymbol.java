/*
 * Describes a variable held by a container symbol: its name, full name, type signature for a
 * project and search scope, and owning container. Its containing Fqn is read from that container.
 */
package com.intellij.lang.ruby.rbs.model.api;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;

public interface RbsContainerVariableSymbol extends RbsSymbol, PresentableSymbol {
  @RequiresBackgroundThread(generateAssertion = false)
  @NotNull
  RbsTypeSignature getTypeSignature(@NotNull Project project, @NotNull SearchScope searchScope);

  @Override
  @NotNull
  Pointer<? extends RbsContainerVariableSymbol> createPointer();

  @NlsSafe
  @NotNull
  String getName();

  @NlsSafe
  @NotNull
  String getFullName();

  @NotNull
  RbsContainerSymbol getContainerSymbol();

  /**
   * The Fqn comes from the owning container symbol, not from this variable's own names.
   */
  default @NotNull Fqn getContainerFqn() {
    return getContainerSymbol().getFqn();
  }
}
