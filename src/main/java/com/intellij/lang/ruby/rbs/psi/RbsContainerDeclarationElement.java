/*
 * Models a class, module or interface as the host of its symbol declarations. Its own symbol comes
 * from getSymbolDeclaration. Each non-null entry of getTypeParameters yields a
 * TypeVariableSymbolDeclaration keyed by that entry's position. These declarations and their
 * symbols are built anew from the element and an index on every call. The name range of a
 * declaration is computed again from the identifier list each time it is asked for.
 */
package com.intellij.lang.ruby.rbs.psi;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsContainerTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.model.psi.PsiSymbolDeclarationHost;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

/**
 * A class, module or interface: it declares its own symbol and one type variable symbol per named
 * type parameter, and it is the scope that qualifies the names declared inside it.
 */
public interface RbsContainerDeclarationElement extends PsiSymbolDeclarationHost, RbsContainerDeclaration,
                                                        RbsQualifiedNameDeclarationElement, RbsModuleTypeParamsOwner,
                                                        RbsClassStatementElement {
  /**
   * One entry per type parameter, null where a parameter has no identifier, so indexes line up
   * with getTypeParameters.
   */
  @NotNull
  List<@Nullable PsiElement> getModuleTypeParamIdentifiers();

  @Nullable
  PsiElement getNameIdentifier();

  /**
   * Null when the element declares no symbol; getSymbol then returns null as well.
   */
  @Nullable
  RbsPsiSymbolDeclaration<? extends RbsContainerSymbol> getSymbolDeclaration();

  default @Nullable RbsContainerSymbol getSymbol() {
    return ObjectUtils.doIfNotNull(getSymbolDeclaration(), RbsPsiSymbolDeclaration::getSymbol);
  }

  /**
   * Builds a fresh unmodifiable list on each call. For parameters [T, null, U], declarations are
   * made for indexes 0 and 2, not 0 and 1.
   */
  default @NotNull List<RbsPsiSymbolDeclaration<RbsContainerTypeVariableSymbol>> getTypeVariableSymbolDeclarations() {
    List<RbsPsiSymbolDeclaration<RbsContainerTypeVariableSymbol>> declarations = new ArrayList<>();
    List<@Nullable RbsTypeParameter> typeParameters = getTypeParameters();
    // The index counts the null entries too, so it stays the parameter's position in the list.
    for (int i = 0; i < typeParameters.size(); i++) {
      if (typeParameters.get(i) != null) {
        declarations.add(new TypeVariableSymbolDeclaration(this, i));
      }
    }
    return Collections.unmodifiableList(declarations);
  }

  /**
   * TypeVariableSymbolDeclaration.getSymbol creates each symbol anew, so every call returns new
   * objects, in parameter order.
   */
  default @NotNull List<RbsContainerTypeVariableSymbol> getTypeVariableSymbols() {
    return ContainerUtil.map(getTypeVariableSymbolDeclarations(), RbsPsiSymbolDeclaration::getSymbol);
  }

  /**
   * Declaration of the type variable at one position of the container's type parameter list.
   */
  final class TypeVariableSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsContainerTypeVariableSymbol> {
    /**
     * Maps a container and a parameter index to the identifier's range, relative to the container.
     * Navigation and getRangeInDeclaringElement both use it, so they agree.
     */
    private static final BiFunction<RbsContainerDeclarationElement, Integer, TextRange> RANGE_IN_ELEMENT_SUPPLIER =
      (element, index) -> {
        // getOrElse yields null for an index past the end of the identifier list, so a short list
        // gives an empty range instead of an exception.
        PsiElement identifier = ContainerUtil.getOrElse(element.getModuleTypeParamIdentifiers(), index, null);
        if (identifier == null) return TextRange.EMPTY_RANGE;
        // Turns absolute offsets into relative ones: a container starting at 100 with its
        // identifier at 112..113 gives 12..13.
        return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());
      };

    private final @NotNull RbsContainerDeclarationElement myElement;
    private final int myIndex;

    private TypeVariableSymbolDeclaration(@NotNull RbsContainerDeclarationElement element, int index) {
      myElement = element;
      myIndex = index;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      // The range is passed as a function of the element, so it is computed when navigation
      // happens rather than fixed here.
      PsiElementNavigationTarget<RbsContainerDeclarationElement> target = new PsiElementNavigationTarget<>(
        myElement,
        it -> RANGE_IN_ELEMENT_SUPPLIER.apply(it, myIndex),
        TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement)
      );
      target.setLinkTextAttributes(RubyHighlighter.CONSTANT);
      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement, myIndex);
    }

    @Override
    public @NotNull RbsContainerTypeVariableSymbol getSymbol() {
      // The symbol holds only the element and the index; the index tells type variables of one
      // container apart.
      return new RbsContainerTypeVariableSymbol(myElement, myIndex);
    }
  }
}
