/*
 * Base contract for RBS symbols identified by a qualified name. The full and short names are both
 * derived from getFqn, and the static find routes a name to the right kind of symbol.
 */
package com.intellij.lang.ruby.rbs.model.api;

import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsConstantSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInterfaceSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasSymbol;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.function.Supplier;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;

public interface RbsQualifiedNameSymbol extends RbsSymbol, PresentableSymbol {

  @Override
  @NotNull
  Pointer<? extends RbsQualifiedNameSymbol> createPointer();

  @NotNull
  Fqn getFqn();

  @NlsSafe
  default @NotNull String getFullName() {
    // The full name is the joined Fqn.
    return getFqn().join();
  }

  @NlsSafe
  default @NotNull String getName() {
    // The short name is the name part of the split Fqn.
    return getFqn().split().getName();
  }

  /**
   * @see RbsInterfaceSymbol#find(Project, SearchScope, Fqn)
   * @see RbsClassSymbol#find(Project, SearchScope, Fqn)
   * @see RbsModuleSymbol#find(Project, SearchScope, Fqn)
   * @see RbsConstantSymbol#find(Project, SearchScope, Fqn)
   * @see RbsTypeAliasSymbol#find(Project, SearchScope, Fqn)
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  static @NotNull Stream<? extends RbsQualifiedNameSymbol> find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Fqn fqn) {
    // This assertion only reports a missing read lock and does not stop the lookup.
    ThreadingAssertions.softAssertReadAccess();
    // Fqn.INVALID is compared by identity and finds nothing.
    if (fqn == Fqn.INVALID) return Stream.empty();

    // The interface convention is tested before the type-alias one, so a name matching both is
    // searched only as an interface.
    if (RbsNamingConventionUtils.isValidInterfaceName(fqn.join())) {
      return RbsInterfaceSymbol.find(project, searchScope, fqn).stream();
    }
    // A name in type-alias form is searched only among type aliases.
    if (RbsNamingConventionUtils.isValidTypeAliasName(fqn.join())) {
      return RbsTypeAliasSymbol.find(project, searchScope, fqn).stream();
    }

    // Any other name is searched as a class, module and constant in that order, with the results
    // concatenated. Each lookup is deferred until flatMap reaches its supplier.
    return Stream
      .<Supplier<Stream<? extends RbsQualifiedNameSymbol>>>of(
        () -> RbsClassSymbol.find(project, searchScope, fqn).stream(),
        () -> RbsModuleSymbol.find(project, searchScope, fqn).stream(),
        () -> RbsConstantSymbol.find(project, searchScope, fqn).stream()
        // todo find constants aliases
      )
      .flatMap(Supplier::get);
  }
}
