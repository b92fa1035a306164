package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclarationSearcher;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsMethodDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.model.Pointer;
import com.intellij.model.Symbol;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.RbsIcons;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * An instance or singleton method of a container. Attributes and aliases also define methods, so
 * their symbols extend this one; equality therefore includes the concrete class.
 */
public class RbsMethodSymbol extends RbsMemberSymbol {
  /**
   * Not part of equals or hashCode.
   */
  private final @NotNull RbsVisibility myVisibility;
  private final @NotNull RbsDeclarationType myDeclarationType;

  public RbsMethodSymbol(
    @NotNull RbsVisibility visibility,
    @NotNull RbsDeclarationType declarationType,
    @NotNull RbsContainerSymbol containerSymbol,
    @NotNull String name
  ) {
    super(containerSymbol, name);
    myVisibility = visibility;
    myDeclarationType = declarationType;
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
    // The cast relies on super.equals returning false for an object of another class. An instance
    // method and a singleton method with the same name and container are different symbols.
    return super.equals(obj) && myDeclarationType == ((RbsMethodSymbol)obj).myDeclarationType;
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
    // This symbol is the one whose declarations are searched, so an alias or attribute symbol with
    // the same name does not add its own declarations here.
    return collectMethodTypeSignatures(project, searchScope, this);
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    return createPresentation("rbs.model.method");
  }

  public @NotNull RbsVisibility getVisibility() {
    return myVisibility;
  }

  @Override
  public int hashCode() {
    // The class is included to match equals, so a method, an attribute and an alias with the same
    // name and container hash apart. Visibility is left out, as it is in equals.
    return Objects.hash(getClass(), myDeclarationType, getContainerSymbol(), getName());
  }

  @Override
  public @NotNull String toString() {
    return String.format("%s{myDeclarationType=%s, myContainerSymbol=%s, myName=%s}",
                         getClass().getSimpleName(), myDeclarationType, getContainerSymbol(), getName());
  }

  /**
   * The kinds of method symbols differ only in their descriptions, the bundle keys under
   * {@code keyPrefix}: {0} is the name, {1} the container.
   */
  protected final @NotNull SymbolPresentation createPresentation(@NotNull String keyPrefix) {
    // The joined name of the container is argument {1} of the long description.
    return RbsSymbolUtil.createPresentation(RbsIcons.RBS_METHOD_ICON, getName(), keyPrefix, getContainerFqn().join());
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
    // Declarations are processed in the order the searcher reports them, which is the order of the
    // result.
    RbsPsiSymbolDeclarationSearcher.processDeclarations(project, searchScope, symbol, declaration -> {
      // Lets a long search over many declarations be cancelled.
      ProgressManager.checkCanceled();
      // Declarations of any other kind add nothing.
      if (declaration.getDeclaringElement() instanceof RbsMethodDeclarationElement method) {
        result.addAll(method.getMethodTypeSignatures());
      }
      // Returning true goes on through every declaration, so all overloads are collected.
      return true;
    });
    return result;
  }
}
