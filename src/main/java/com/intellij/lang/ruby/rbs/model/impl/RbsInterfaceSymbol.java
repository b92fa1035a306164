/*
 * Represents an RBS interface as a fully-qualified-name symbol that is also a container symbol, so
 * member symbols can name it as their container. Identity, pointer, navigation and presentation
 * come from RbsFqnSymbol; this class supplies the interface icon and key prefix.
 */
package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.Optional;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

/**
 * An interface, {@code interface _Name ... end}. Interfaces have no aliases, no singleton and no
 * superclass; their ancestors are the interfaces they include.
 */
public final class RbsInterfaceSymbol extends RbsFqnSymbol<RbsInterfaceSymbol> implements RbsContainerSymbol {
  public RbsInterfaceSymbol(@NotNull Fqn fqn) {
    // The fully qualified name is normalized by the superclass.
    super(fqn, RbsIcons.RBS_INTERFACE_ICON, "rbs.model.interface");
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Optional<RbsInterfaceSymbol> find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Fqn fqn) {
    // Only the INTERFACE set is consulted, so a class or module with the same name yields empty.
    return findSymbol(project, searchScope, fqn, RbsInterfaceSymbol::new, RbsDeclarationFqnIndex.Type.INTERFACE);
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Stream<@NotNull RbsInterfaceSymbol> stream(@NotNull Project project, @NotNull SearchScope searchScope) {
    // Each interface name in the cached set yields exactly one symbol.
    return streamSymbols(project, searchScope, RbsInterfaceSymbol::new, RbsDeclarationFqnIndex.Type.INTERFACE);
  }
}
