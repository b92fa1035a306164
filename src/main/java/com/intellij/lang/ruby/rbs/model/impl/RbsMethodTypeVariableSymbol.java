package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.RbsMethodDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsMethodTypeParameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;

/**
 * Type variable of one overload of a method, e.g. {@code T} in {@code def map: [T] () -> T}.
 * Overloads have separate variables even when they share a name, so the symbol is the method
 * declaration plus the overload index and the parameter index within it.
 */
public final class RbsMethodTypeVariableSymbol implements RbsTypeVariableSymbol {
  private final @NotNull RbsMethodDeclarationElement myElement;
  private final int myMethodTypeIndex;
  private final int myTypeVariableIndex;

  public RbsMethodTypeVariableSymbol(@NotNull RbsMethodDeclarationElement element, int methodTypeIndex, int typeVariableIndex) {
    myElement = element;
    myMethodTypeIndex = methodTypeIndex;
    myTypeVariableIndex = typeVariableIndex;
  }

  @Override
  public @NotNull Pointer<RbsMethodTypeVariableSymbol> createPointer() {
    // Holds PSI, so the pointer is only good while the element is.
    return new Pointer<>() {
      @Override
      public @Nullable RbsMethodTypeVariableSymbol dereference() {
        return myElement.isValid() ? RbsMethodTypeVariableSymbol.this : null;
      }
    };
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsMethodTypeVariableSymbol other = (RbsMethodTypeVariableSymbol)obj;
    return myMethodTypeIndex == other.myMethodTypeIndex
           && myTypeVariableIndex == other.myTypeVariableIndex
           && myElement.equals(other.myElement);
  }

  @Override
  public @NotNull RbsMethodDeclarationElement getElement() {
    return myElement;
  }

  public int getMethodTypeIndex() {
    return myMethodTypeIndex;
  }

  public int getTypeVariableIndex() {
    return myTypeVariableIndex;
  }

  @Override
  public @NotNull String getName() {
    List<RbsMethodTypeSignature> methodTypeSignatures = myElement.getMethodTypeSignatures();
    if (myMethodTypeIndex >= methodTypeSignatures.size()) return "";
    List<RbsMethodTypeParameter> typeParameters = methodTypeSignatures.get(myMethodTypeIndex).getTypeParameters();
    // The element may have been edited since the declaration was made.
    return myTypeVariableIndex < typeParameters.size() ? typeParameters.get(myTypeVariableIndex).getName() : "";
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
      RbsBundle.messagePointer("rbs.model.typeVariable.longDescription", name, Objects.requireNonNullElse(myElement.getName(), ""))
    );
  }

  @Override
  public int hashCode() {
    return Objects.hash(myElement, myMethodTypeIndex, myTypeVariableIndex);
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsMethodTypeVariableSymbol{myElement=%s, myMethodTypeIndex=%d, myTypeVariableIndex=%d}",
                         myElement, myMethodTypeIndex, myTypeVariableIndex);
  }
}
