package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.RbsTypeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;

/**
 * Type variable of a generic type alias, e.g. {@code T} in {@code type list[T] = Array[T]}; it is
 * the pair of the alias declaration and the parameter index.
 */
public final class RbsTypeAliasTypeVariableSymbol implements RbsTypeVariableSymbol {
  private final @NotNull RbsTypeDeclarationElement myElement;
  private final int myIndex;

  public RbsTypeAliasTypeVariableSymbol(@NotNull RbsTypeDeclarationElement element, int index) {
    myElement = element;
    myIndex = index;
  }

  @Override
  public @NotNull Pointer<RbsTypeAliasTypeVariableSymbol> createPointer() {
    // Holds PSI, so the pointer is only good while the element is.
    return new Pointer<>() {
      @Override
      public @Nullable RbsTypeAliasTypeVariableSymbol dereference() {
        return myElement.isValid() ? RbsTypeAliasTypeVariableSymbol.this : null;
      }
    };
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsTypeAliasTypeVariableSymbol other = (RbsTypeAliasTypeVariableSymbol)obj;
    return myIndex == other.myIndex && myElement.equals(other.myElement);
  }

  @Override
  public @NotNull RbsTypeDeclarationElement getElement() {
    return myElement;
  }

  /**
   * Position in the alias's type parameter list, counting parameters without a name too.
   */
  public int getIndex() {
    return myIndex;
  }

  @Override
  public @NotNull String getName() {
    List<@Nullable RbsTypeParameter> typeParameters = myElement.getTypeParameters();
    RbsTypeParameter typeParameter = myIndex < typeParameters.size() ? typeParameters.get(myIndex) : null;
    // Declarations are only made for named parameters; an edited element may no longer have it.
    return typeParameter != null ? typeParameter.getName() : "";
  }

  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, GlobalSearchScope.allScope(project), this).stream()
      .map(NavigatablePsiSymbolDeclaration::getNavigationTarget)
      .toList();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    String name = getName();
    return new SymbolPresentation(
      RbsIcons.RBS_TYPE_VARIABLE_ICON,
      name,
      RbsBundle.messagePointer("rbs.model.typeVariable.shortDescription", name),
      RbsBundle.messagePointer("rbs.model.typeVariable.longDescription", name, myElement.getFqn().join())
    );
  }

  @Override
  public int hashCode() {
    return 31 * myElement.hashCode() + myIndex;
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsTypeAliasTypeVariableSymbol{myElement=%s, myIndex=%d}", myElement, myIndex);
  }
}
