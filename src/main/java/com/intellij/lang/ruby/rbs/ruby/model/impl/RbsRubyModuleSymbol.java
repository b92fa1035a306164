/*
 * Represents an RBS module as a Ruby-model symbol, identified by the Fqn and ancestor list held by
 * the container base class. Instances come only from the static factory, which turns a Ruby plugin
 * symbol into an Fqn and gets or builds the module symbol through the module cache for the given
 * project and scope. Presentation uses the module icon and, for nested modules, adds a long
 * description that names the enclosing namespace.
 */
package com.intellij.lang.ruby.rbs.ruby.model.impl;

import com.intellij.lang.ruby.rbs.ruby.model.cache.RbsRubySymbolsCache;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;

public final class RbsRubyModuleSymbol extends RbsRubyContainerSymbol {
  /**
   * Private so that new instances come only from the cache factory in create.
   */
  private RbsRubyModuleSymbol(@NotNull Fqn fqn, @NotNull List<Ancestor> ancestors) {
    super(fqn, ancestors);
  }

  @Override
  public @NotNull Pointer<@NotNull RbsRubyModuleSymbol> createPointer() {
    // A hard pointer holds this instance directly, so dereferencing it yields the same object
    // rather than resolving again by name.
    return Pointer.hardPointer(this);
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    var shortName = this.getName();
    var shortDescription = RbsBundle.messagePointer("rbs.ruby.model.module.shortDescription", shortName);
    var splitFqn = myFqn.split();
    // When the split yields no valid parent, there is no enclosing namespace to name, so only the
    // short description is given.
    if (splitFqn.getParent() == Fqn.INVALID) {
      return new SymbolPresentation(RbsIcons.RBS_MODULE_ICON, shortName, shortDescription);
    }
    else {
      var longDescription =
        RbsBundle.messagePointer("rbs.ruby.model.module.longDescription", shortName, splitFqn.getParent().join());
      return new SymbolPresentation(RbsIcons.RBS_MODULE_ICON, shortName, shortDescription, longDescription);
    }
  }

  @Override
  public @NotNull String toString() {
    return "RbsRubyModuleSymbol{myFqn=%s}".formatted(myFqn);
  }

  @RequiresBackgroundThread(generateAssertion = false)
  @RequiresReadLock
  public static @Nullable RbsRubyModuleSymbol create(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Symbol symbol) {
    // This is a soft check, and the annotation above generates no background-thread assertion.
    ThreadingAssertions.softAssertReadAccess();
    var fqn = Fqn.of(symbol.getFQNWithNesting());
    // A symbol whose nested name cannot form a valid Fqn gets no module symbol.
    if (fqn == Fqn.INVALID) {
      return null;
    }
    // The lambda builds the symbol from the key it receives and computes ancestors from the source
    // symbol captured here.
    return RbsRubySymbolsCache
      .getInstance(project, searchScope)
      .getRubyModuleSymbols()
      .get(fqn, it -> new RbsRubyModuleSymbol(it, getAncestors(symbol)));
  }
}
