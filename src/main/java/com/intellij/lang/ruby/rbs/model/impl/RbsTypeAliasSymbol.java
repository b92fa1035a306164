/*
 * Finds type aliases by qualified name through the declaration index, restricted to type alias
 * entries, and reads the aliased type from their declarations. find and stream build symbols from
 * index names alone. getTypeSignature then searches this symbol's declarations in the given scope
 * and falls back to untyped when none has a type.
 */
package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.psi.RbsTypeDeclarationElement;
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
 * A type alias, {@code type name = T}, addressed by its fully qualified name.
 */
public final class RbsTypeAliasSymbol extends RbsFqnSymbol<RbsTypeAliasSymbol> {
  public RbsTypeAliasSymbol(@NotNull Fqn fqn) {
    super(fqn, RbsIcons.RBS_TYPE_ALIAS_ICON, "rbs.model.typeAlias");
  }

  /**
   * The aliased type of the first declaration that has one; untyped when none does.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public @NotNull RbsTypeSignature getTypeSignature(@NotNull Project project, @NotNull SearchScope searchScope) {
    // A declaration is skipped when its element is not a type declaration or its type is null. For
    // example, if two declarations of the same name are in scope and the first has no type, the
    // second one's type is used, because findTypeSignature keeps only the first non-null result.
    return RbsSymbolUtil
      .findTypeSignature(project, searchScope, this, it -> it instanceof RbsTypeDeclarationElement type ? type.getTypeSignature() : null)
      .orElse(RbsKeywordTypeSignature.UNTYPED);
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Optional<RbsTypeAliasSymbol> find(@NotNull Project project, @NotNull SearchScope searchScope, @NotNull Fqn fqn) {
    // Only the TYPE_ALIAS index type is passed here, whereas the module lookup passes two types
    // (modules and module aliases).
    return findSymbol(project, searchScope, fqn, RbsTypeAliasSymbol::new, RbsDeclarationFqnIndex.Type.TYPE_ALIAS);
  }

  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Stream<@NotNull RbsTypeAliasSymbol> stream(@NotNull Project project, @NotNull SearchScope searchScope) {
    // One symbol is built through the constructor for each TYPE_ALIAS index entry that
    // streamSymbols yields for the scope.
    return streamSymbols(project, searchScope, RbsTypeAliasSymbol::new, RbsDeclarationFqnIndex.Type.TYPE_ALIAS);
  }
}
