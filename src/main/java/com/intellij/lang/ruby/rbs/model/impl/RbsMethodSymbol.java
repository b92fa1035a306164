package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsMethodDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Pointer;
import com.intellij.model.Symbol;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsBundle;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigatableSymbol;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;
import org.jetbrains.plugins.ruby.model.psi.NavigatablePsiSymbolDeclaration;

/**
 * An instance or singleton method of a container. Attributes and aliases also define methods, so
 * their symbols extend this one; equality therefore includes the concrete class.
 */
public class RbsMethodSymbol implements RbsSymbol, PresentableSymbol, NavigatableSymbol {
  private final @NotNull RbsVisibility myVisibility;
  private final @NotNull RbsDeclarationType myDeclarationType;
  private final @NotNull RbsContainerSymbol myContainerSymbol;
  private final @NotNull String myName;

  public RbsMethodSymbol(
    @NotNull RbsVisibility visibility,
    @NotNull RbsDeclarationType declarationType,
    @NotNull RbsContainerSymbol containerSymbol,
    @NotNull String name
  ) {
    myVisibility = visibility;
    myDeclarationType = declarationType;
    myContainerSymbol = containerSymbol;
    myName = name;
  }

  @Override
  public @NotNull Pointer<? extends RbsMethodSymbol> createPointer() {
    // Only names and a container symbol, which holds no PSI either.
    return Pointer.hardPointer(this);
  }

  /**
   * Visibility is left out: it describes a declaration, and reopened containers may declare the
   * same method with another visibility.
   */
  @Override
  public boolean equals(@Nullable Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    RbsMethodSymbol other = (RbsMethodSymbol)obj;
    return myDeclarationType == other.myDeclarationType
           && myName.equals(other.myName)
           && myContainerSymbol.equals(other.myContainerSymbol);
  }

  public @NotNull RbsContainerSymbol getContainerSymbol() {
    return myContainerSymbol;
  }

  public @NotNull Fqn getContainerFqn() {
    return myContainerSymbol.getFqn();
  }

  public @NotNull RbsDeclarationType getDeclarationType() {
    return myDeclarationType;
  }

  /**
   * All overloads of all declarations of the method in the scope, in declaration order.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  public @NotNull List<RbsMethodTypeSignature> getMethodTypeSignatures(@NotNull Project project, @NotNull SearchScope searchScope) {
    return collectMethodTypeSignatures(project, searchScope, this);
  }

  public @NlsSafe @NotNull String getName() {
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
    return createPresentation("rbs.model.method.shortDescription", "rbs.model.method.longDescription");
  }

  public @NotNull RbsVisibility getVisibility() {
    return myVisibility;
  }

  @Override
  public int hashCode() {
    return Objects.hash(getClass(), myDeclarationType, myContainerSymbol, myName);
  }

  @Override
  public @NotNull String toString() {
    return String.format("%s{myDeclarationType=%s, myContainerSymbol=%s, myName=%s}",
                         getClass().getSimpleName(), myDeclarationType, myContainerSymbol, myName);
  }

  /**
   * The kinds of method symbols differ only in their descriptions: {0} is the name, {1} the
   * container.
   */
  protected final @NotNull SymbolPresentation createPresentation(@NotNull String shortDescriptionKey, @NotNull String longDescriptionKey) {
    return new SymbolPresentation(
      RbsIcons.RBS_METHOD_ICON,
      myName,
      RbsBundle.messagePointer(shortDescriptionKey, myName),
      RbsBundle.messagePointer(longDescriptionKey, myName, getContainerFqn().join())
    );
  }

  /**
   * Signatures come only from method declarations: attributes and aliases found under the same
   * name are symbols of their own and give their signatures themselves.
   */
  static @NotNull List<RbsMethodTypeSignature> collectMethodTypeSignatures(
    @NotNull Project project,
    @NotNull SearchScope searchScope,
    @NotNull Symbol symbol
  ) {
    List<RbsMethodTypeSignature> result = new ArrayList<>();
    RbsPsiSymbolDeclarationSearcher.processDeclarations(project, searchScope, symbol, declaration -> {
      ProgressManager.checkCanceled();
      if (declaration.getDeclaringElement() instanceof RbsMethodDeclarationElement method) {
        result.addAll(method.getMethodTypeSignatures());
      }
      return true;
    });
    return result;
  }
}
