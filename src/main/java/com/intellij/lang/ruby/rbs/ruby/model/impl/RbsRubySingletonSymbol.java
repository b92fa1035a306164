/*
 * Represents an RBS singleton as a Ruby-model symbol, identified by the Fqn and ancestors kept in
 * the container base class. The static factory is the only way to get an instance: it converts a
 * Ruby plugin symbol to an Fqn and obtains the singleton through the singleton-symbol cache for
 * that project and scope. Presentation shows the class icon and adds a long description naming the
 * parent namespace when one exists.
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

public final class RbsRubySingletonSymbol extends RbsRubyContainerSymbol {
  /**
   * Private, so instances are made only inside the cache lambda in create.
   */
  private RbsRubySingletonSymbol(@NotNull Fqn fqn, @NotNull List<Ancestor> ancestors) {
    super(fqn, ancestors);
  }

  @Override
  public @NotNull Pointer<@NotNull RbsRubySingletonSymbol> createPointer() {
    // A hard pointer keeps a strong reference, and dereferencing it returns this exact instance.
    return Pointer.hardPointer(this);
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    var shortName = this.getName();
    var shortDescription = RbsBundle.messagePointer("rbs.ruby.model.singleton.shortDescription", shortName);
    var splitFqn = myFqn.split();
    // An invalid parent after splitting means there is no enclosing name for a long description.
    if (splitFqn.getParent() == Fqn.INVALID) {
      return new SymbolPresentation(RbsIcons.RBS_CLASS_ICON, shortName, shortDescription);
    }
    else {
      var longDescription =
        RbsBundle.messagePointer("rbs.ruby.model.singleton.longDescription", shortName, splitFqn.getParent().join());
      return new SymbolPresentation(RbsIcons.RBS_CLASS_ICON, shortName, shortDescription, longDescription);
    }
  }

  @Override
  public @NotNull String toString() {
    return "RbsRubySingletonSymbol{myFqn=%s}".formatted(myFqn);
  }

  @RequiresBackgroundThread(generateAssertion = false)
  @RequiresReadLock
  public static @Nullable RbsRubySingletonSymbol create(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Symbol symbol) {
    // This check does not fail hard, and the annotation above generates no assertion for the
    // background-thread requirement.
    ThreadingAssertions.softAssertReadAccess();
    var fqn = Fqn.of(symbol.getFQNWithNesting());
    // An invalid Fqn from the nested name means no singleton symbol is produced.
    if (fqn == Fqn.INVALID) {
      return null;
    }
    // The same Fqn shape is used as the key here as for module symbols, but this lookup goes to
    // the separate singleton cache.
    return RbsRubySymbolsCache
      .getInstance(project, searchScope)
      .getRubySingletonSymbols()
      .get(fqn, it -> new RbsRubySingletonSymbol(it, getAncestors(symbol)));
  }
}
