package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.ruby.rbs.frontback.RbsIcons;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * The short name a {@code use Foo::Bar as Baz} clause introduces for the rest of its file. It is
 * local to that clause, so the symbol is the clause element plus the target and the name.
 */
public final class RbsUseClauseAliasSymbol extends RbsLocalSymbol<RbsUseClauseAliasSymbol, RbsUseCls> {
  private final @NotNull Fqn myTargetFqn;
  private final @NotNull String myName;

  public RbsUseClauseAliasSymbol(@NotNull RbsUseCls element, @NotNull Fqn targetFqn, @NotNull String name) {
    super(element);
    myTargetFqn = targetFqn;
    myName = name;
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    // The cast below assumes that super.equals returns false for null and for objects of other
    // classes.
    if (!super.equals(obj)) return false;
    RbsUseClauseAliasSymbol other = (RbsUseClauseAliasSymbol)obj;
    // Two symbols for the same clause element are equal only if their name and target match too.
    return myName.equals(other.myName) && myTargetFqn.equals(other.myTargetFqn);
  }

  public @NlsSafe @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    // The alias stands for whatever the target is; interface names are told by their form.
    return RbsSymbolUtil.createPresentation(
      RbsNamingConventionUtils.isValidInterfaceName(myName) ? RbsIcons.RBS_INTERFACE_ICON : RbsIcons.RBS_CLASS_ICON,
      myName,
      "rbs.model.useClauseAlias",
      myTargetFqn.join()
    );
  }

  /**
   * The name the alias stands for, as written in the clause.
   */
  public @NotNull Fqn getTargetFqn() {
    return myTargetFqn;
  }

  @Override
  public int hashCode() {
    // Uses the element, the target and the name, so symbols that equals accepts hash alike.
    return Objects.hash(getElement(), myTargetFqn, myName);
  }

  @Override
  public @NotNull String toString() {
    // Shows the target and name but not the element, so two clauses with the same text print the
    // same.
    return String.format("RbsUseClauseAliasSymbol{myTargetFqn=%s, myName=%s}", myTargetFqn, myName);
  }
}
