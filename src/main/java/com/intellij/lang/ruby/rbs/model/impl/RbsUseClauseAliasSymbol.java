package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;

import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;

/**
 * The short name a {@code use Foo::Bar as Baz} clause introduces for the rest of its file. It is
 * local to that clause, so the symbol is the clause element plus the target and the name.
 */
public final class RbsUseClauseAliasSymbol implements RbsSymbol, PresentableSymbol, NavigatableSymbol {
  private final @NotNull RbsUseCls myElement;
  private final @NotNull Fqn myTargetFqn;
  private final @NotNull String myName;

  public RbsUseClauseAliasSymbol(@NotNull RbsUseCls element, @NotNull Fqn targetFqn, @NotNull String name) {
    myElement = element;
    myTargetFqn = targetFqn;
    myName = name;
  }

  @Override
  public @NotNull Pointer<RbsUseClauseAliasSymbol> createPointer() {
    // Holds PSI, so the pointer is only good while the element is.
    return new Pointer<>() {
      @Override
      public @Nullable RbsUseClauseAliasSymbol dereference() {
        return myElement.isValid() ? RbsUseClauseAliasSymbol.this : null;
      }
    };
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsUseClauseAliasSymbol other = (RbsUseClauseAliasSymbol)obj;
    return myName.equals(other.myName) && myTargetFqn.equals(other.myTargetFqn) && myElement.equals(other.myElement);
  }

  public @NotNull RbsUseCls getElement() {
    return myElement;
  }

  public @NlsSafe @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, GlobalSearchScope.allScope(project), this).stream()
      .map(NavigatablePsiSymbolDeclaration::getNavigationTarget)
      .toList();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    // The alias stands for whatever the target is; interface names are told by their form.
    return new SymbolPresentation(
      RbsNamingConventionUtils.isValidInterfaceName(myName) ? RbsIcons.RBS_INTERFACE_ICON : RbsIcons.RBS_CLASS_ICON,
      myName,
      RbsBundle.messagePointer("rbs.model.useClauseAlias.shortDescription", myName),
      RbsBundle.messagePointer("rbs.model.useClauseAlias.longDescription", myName, myTargetFqn.join())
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
    return Objects.hash(myElement, myTargetFqn, myName);
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsUseClauseAliasSymbol{myTargetFqn=%s, myName=%s}", myTargetFqn, myName);
  }
}
