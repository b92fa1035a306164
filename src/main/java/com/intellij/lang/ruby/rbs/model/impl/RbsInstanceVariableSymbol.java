package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.RbsAttributeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsVariableDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsKeywordTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;

import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;

/**
 * An instance variable of a container, declared by {@code @name: T} or implied by an attribute.
 * {@code self.@name: T} declares one of the singleton, hence the declaration type.
 */
public final class RbsInstanceVariableSymbol implements RbsContainerVariableSymbol, NavigatableSymbol {
  private final @NotNull RbsDeclarationType myDeclarationType;
  private final @NotNull RbsContainerSymbol myContainerSymbol;
  private final @NotNull String myName;

  public RbsInstanceVariableSymbol(
    @NotNull RbsDeclarationType declarationType,
    @NotNull RbsContainerSymbol containerSymbol,
    @NotNull String name
  ) {
    myDeclarationType = declarationType;
    myContainerSymbol = containerSymbol;
    myName = name;
  }

  @Override
  public @NotNull Pointer<RbsInstanceVariableSymbol> createPointer() {
    return Pointer.hardPointer(this);
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsInstanceVariableSymbol other = (RbsInstanceVariableSymbol)obj;
    return myDeclarationType == other.myDeclarationType
           && myName.equals(other.myName)
           && myContainerSymbol.equals(other.myContainerSymbol);
  }

  @Override
  public @NotNull RbsContainerSymbol getContainerSymbol() {
    return myContainerSymbol;
  }

  public @NotNull RbsDeclarationType getDeclarationType() {
    return myDeclarationType;
  }

  @Override
  public @NotNull String getFullName() {
    return "@" + myName;
  }

  /**
   * The name without {@code @}.
   */
  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull Collection<? extends NavigationTarget> getNavigationTargets(@NotNull Project project) {
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, GlobalSearchScope.allScope(project), this).stream()
      .map(NavigatablePsiSymbolDeclaration::getNavigationTarget)
      .sorted()
      .toList();
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    String name = getFullName();
    return new SymbolPresentation(
      RbsIcons.RBS_VARIABLE_ICON,
      name,
      RbsBundle.messagePointer("rbs.model.instanceVariable.shortDescription", name),
      RbsBundle.messagePointer("rbs.model.instanceVariable.longDescription", name, getContainerFqn().join())
    );
  }

  /**
   * The type of the first declaration that has one; untyped when none does.
   */
  @RequiresBackgroundThread(generateAssertion = false)
  @Override
  public @NotNull RbsTypeSignature getTypeSignature(@NotNull Project project, @NotNull SearchScope searchScope) {
    return RbsPsiSymbolDeclarationSearcher.getDeclarations(project, searchScope, this).stream()
      .map(it -> getTypeSignature(it.getDeclaringElement()))
      .filter(Objects::nonNull)
      .findFirst()
      .orElse(RbsKeywordTypeSignature.UNTYPED);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myDeclarationType, myContainerSymbol, myName);
  }

  @Override
  public @NotNull String toString() {
    return String.format("RbsInstanceVariableSymbol{myDeclarationType=%s, myContainerSymbol=%s, myName=%s}",
                         myDeclarationType, myContainerSymbol, myName);
  }

  private static @Nullable RbsTypeSignature getTypeSignature(@NotNull PsiElement element) {
    if (element instanceof RbsVariableDeclarationElement variable) return variable.getTypeSignature();
    // An attribute's variable has the attribute's type.
    if (element instanceof RbsAttributeDeclarationElement attribute) return attribute.getTypeSignature();
    return null;
  }
}
