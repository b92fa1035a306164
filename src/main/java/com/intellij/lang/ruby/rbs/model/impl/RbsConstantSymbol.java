/*
 * Represents a constant as a fully-qualified-name symbol: identity, pointer, navigation and
 * presentation all come from RbsFqnSymbol's normalized name. This class adds the constant icon and
 * bundle key prefix, a type lookup over constant declarations, and static lookups that query only
 * the cached CONSTANT set of the declaration name index. Both find and stream need a read lock and
 * are meant for background threads.
 */
package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.psi.RbsConstantDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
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
 * A constant, {@code Name: T}, addressed by its fully qualified name like classes and modules.
 */
public final class RbsConstantSymbol extends RbsFqnSymbol<RbsConstantSymbol> {
  public RbsConstantSymbol(@NotNull Fqn fqn) {
    // The icon and the "rbs.model.constant" prefix are all that set constants apart from the other
    // name-addressed kinds; the superclass normalizes the name.
    super(fqn, RbsIcons.RBS_CONSTANT_ICON, "rbs.model.constant");
  }

  /**
   * The type of the first declaration that has one; untyped when none does.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public @NotNull RbsTypeSignature getTypeSignature(@NotNull Project project, @NotNull SearchScope searchScope) {
    // Only RbsConstantDeclarationElement contributes a type; every other element maps to null, and
    // with no typed declaration the result is UNTYPED.
    return RbsSymbolUtil
      .findTypeSignature(project, searchScope, this, it -> it instanceof RbsConstantDeclarationElement constant ? constant.getTypeSignature() : null)
      .orElse(RbsKeywordTypeSignature.UNTYPED);
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Optional<RbsConstantSymbol> find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Fqn fqn) {
    // Empty for Fqn.INVALID or for a name missing from the CONSTANT set; otherwise the symbol is
    // built from the raw name the caller passed.
    return findSymbol(project, searchScope, fqn, RbsConstantSymbol::new, RbsDeclarationFqnIndex.Type.CONSTANT);
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Stream<@NotNull RbsConstantSymbol> stream(@NotNull Project project, @NotNull SearchScope searchScope) {
    // Only one declaration type is passed, so each cached constant name yields exactly one symbol.
    return streamSymbols(project, searchScope, RbsConstantSymbol::new, RbsDeclarationFqnIndex.Type.CONSTANT);
  }
}
