/*
 * Represents a global variable by its name without "$". That name alone drives equality, hashing
 * and toString, and the symbol holds no PSI. find checks the global variable name index for at
 * least one declaration before it builds a symbol. getTypeSignature later resolves the type from
 * global declarations within the given project and scope.
 */
package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsGlobalDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.index.RbsGlobalVariableDeclarationNameIndex;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.ThreadingAssertions;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.Collection;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * A global variable, {@code $name: T}; globals have no container, so the name alone identifies it.
 */
public final class RbsGlobalVariableSymbol implements RbsSymbol, PresentableSymbol, NavigatableSymbol {
  /**
   * Symbols built by find store the name with its "$" stripped, so "$stdout" and "stdout" lead to
   * equal symbols.
   */
  private final @NotNull String myName;

  /**
   * The name is stored as given, without stripping; a name that still starts with "$" would appear
   * as "$$name" in getFullName.
   */
  public RbsGlobalVariableSymbol(@NotNull String name) {
    myName = name;
  }

  @Override
  public @NotNull Pointer<RbsGlobalVariableSymbol> createPointer() {
    // No PSI is held, so a hard pointer to this object stays usable for as long as it is held.
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    // Names are compared exactly and case-sensitively, and no container takes part.
    return myName.equals(((RbsGlobalVariableSymbol)obj).myName);
  }

  public @NlsSafe @NotNull String getFullName() {
    // Example: "stdout" gives "$stdout".
    return "$" + myName;
  }

  /**
   * The name without {@code $}.
   */
  public @NlsSafe @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    // The targets come sorted, as they do for member and name-addressed symbols.
    return RbsSymbolUtil.getNavigationTargets(project, this).sorted().toList();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    // Globals have no container, so null is passed where member symbols pass their container's
    // name.
    return RbsSymbolUtil.createPresentation(RbsIcons.RBS_VARIABLE_ICON, getFullName(), "rbs.model.globalVariable", null);
  }

  /**
   * The type of the first declaration that has one; untyped when none does.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public @NotNull RbsTypeSignature getTypeSignature(@NotNull Project project, @NotNull SearchScope searchScope) {
    // Only RbsGlobalDeclarationElement supplies a type; with no typed declaration the result is
    // UNTYPED.
    return RbsSymbolUtil
      .findTypeSignature(project, searchScope, this, it -> it instanceof RbsGlobalDeclarationElement global ? global.getTypeSignature() : null)
      .orElse(RbsKeywordTypeSignature.UNTYPED);
  }

  @Override
  public int hashCode() {
    // Hashes the same single field that equals compares.
    return myName.hashCode();
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsGlobalVariableSymbol{myName=%s}", myName);
  }

  /**
   * Reports the global if some declaration in the scope has the name; Ruby passes names with the
   * {@code $}, the index keys have none.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public static @NotNull Optional<RbsGlobalVariableSymbol> find(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull String name
  ) {
    // Checks for read access, as the annotation requires, before the index is queried.
    ThreadingAssertions.softAssertReadAccess();
    // Removes one leading "$": "$stdout" becomes "stdout", and "stdout" passes through unchanged.
    String strippedName = StringUtil.trimStart(name, "$");
    // An empty name or a bare "$" is never looked up.
    if (strippedName.isEmpty()) return Optional.empty();
    // The processor stops at the first element, so a false result means one was found.
    boolean found = !RbsGlobalVariableDeclarationNameIndex.getInstance().processElements(project, searchScope, strippedName, it -> false);
    // The symbol gets the stripped name, matching the index key.
    return found ? Optional.of(new RbsGlobalVariableSymbol(strippedName)) : Optional.empty();
  }
}
