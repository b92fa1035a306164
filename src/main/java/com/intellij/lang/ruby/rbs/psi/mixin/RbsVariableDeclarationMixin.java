/*
 * Represents one RBS instance-variable or class-variable declaration as a PSI element backed by a
 * stub or a tree node. Each getter returns the green stub's stored value when one exists.
 * Otherwise it reads the tree: a self keyword child makes the declaration singleton-level, the
 * name token's type separates class from instance variables, and the name is the identifier text
 * without its leading @ signs. getSymbolDeclaration pairs the container symbol with that name. The
 * nested class turns the pair into a symbol and a navigation range that starts after the sigil.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInstanceVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.RbsVarTypeMember;
import com.intellij.lang.ruby.rbs.psi.RbsVariableType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.psi.stub.RbsVariableDeclarationStub;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsVariableDeclarationElementType;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsVariableDeclarationMixin extends RbsStubBasedPsiElement<RbsVariableDeclarationStub>
  implements RbsVarTypeMember {

  protected RbsVariableDeclarationMixin(final @NotNull RbsVariableDeclarationStub stub) {
    super(stub, RbsVariableDeclarationElementType.INSTANCE);
  }

  protected RbsVariableDeclarationMixin(final @NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull RbsDeclarationType getDeclarationType() {
    final var stub = getGreenStub();
    if (stub != null) {
      return stub.getDeclarationType();
    }

    // Only the presence of the self keyword is checked; without it the declaration is
    // instance-level.
    return findChildByType(RbsElementTypesGenerated.RBS_KSELF) == null
      ? RbsDeclarationType.INSTANCE_DECLARATION
      : RbsDeclarationType.SINGLETON_DECLARATION;
  }

  @Override
  public @Nullable String getName() {
    final var stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }

    // trimLeading removes every leading @, so @@count gives count. A bare sigil leaves a blank
    // string, which nullize turns into null.
    return StringUtil.nullize(StringUtil.trimLeading(getNameIdentifier().getText(), '@'), true);
  }

  @Override
  public @NotNull PsiElement getNameIdentifier() {
    // Requires the tree to hold one of the variable-name tokens as a direct child; other getters
    // on the tree path depend on it.
    return findNotNullChildByType(RbsTokenSets.RBS_VARIABLE_DECLARATION_NAMES);
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsContainerVariableSymbol> getSymbolDeclaration() {
    final var containerSymbol = getContainerSymbol();
    final var name = getName();
    // With no enclosing container symbol or no usable name, no symbol is declared.
    if (containerSymbol == null || name == null) {
      return null;
    }

    return new MyPsiSymbolDeclaration(this, containerSymbol, name);
  }

  @Override
  public @Nullable RbsTypeSignature getTypeSignature() {
    final var stub = getGreenStub();
    if (stub != null) {
      return stub.getTypeSignature();
    }

    final var type = getType();
    // A type with parse errors gives no signature rather than one built from a broken tree.
    return PsiTreeUtil.hasErrorElements(type) ? null : type.getTypeSignature();
  }

  @Override
  public @NotNull RbsVariableType getVariableType() {
    final var stub = getGreenStub();
    if (stub != null) {
      return stub.getVariableType();
    }

    // Only the class-variable token selects CLASS_VARIABLE; every other name token is treated as
    // an instance variable.
    return PsiUtilCore.getElementType(getNameIdentifier()) == RbsElementTypesGenerated.RBS_TCLASSVAR
      ? RbsVariableType.CLASS_VARIABLE
      : RbsVariableType.INSTANCE_VARIABLE;
  }

  @Override
  public IElementType getIElementType() {
    return RbsVariableDeclarationElementType.INSTANCE;
  }

  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsContainerVariableSymbol> {

    private static final Function<RbsVariableDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = element -> {
      // skip the "@" or "@@" prefix of the variable name
      final var prefixLength = element.getVariableType() == RbsVariableType.INSTANCE_VARIABLE ? 1 : 2;
      final var identifier = element.getNameIdentifier();
      return identifier.getTextRangeInParent().grown(-prefixLength).shiftRight(prefixLength);
    };

    private final RbsVariableDeclarationMixin myElement;
    /**
     * The container that owns the variable; it is passed into whichever symbol getSymbol builds.
     */
    private final RbsContainerSymbol myContainerSymbol;
    private final String myName;

    private MyPsiSymbolDeclaration(final @NotNull RbsVariableDeclarationMixin element,
                                   final @NotNull RbsContainerSymbol containerSymbol,
                                   final @NotNull String name) {
      myElement = element;
      myContainerSymbol = containerSymbol;
      myName = name;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      final var target = new PsiElementNavigationTarget<>(
        myElement,
        RANGE_IN_ELEMENT_SUPPLIER,
        TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement));
      // The link colour follows the variable kind, using the Ruby instance-variable or
      // class-variable style.
      switch (myElement.getVariableType()) {
        case INSTANCE_VARIABLE -> target.setLinkTextAttributes(RubyHighlighter.IVAR);
        case CLASS_VARIABLE -> target.setLinkTextAttributes(RubyHighlighter.CVAR);
      }
      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RbsContainerVariableSymbol getSymbol() {
      // Instance-variable symbols also carry the declaration type, so singleton and instance
      // declarations stay distinct; class-variable symbols get only the container and name.
      return switch (myElement.getVariableType()) {
        case INSTANCE_VARIABLE -> new RbsInstanceVariableSymbol(myElement.getDeclarationType(), myContainerSymbol, myName);
        case CLASS_VARIABLE -> new RbsClassVariableSymbol(myContainerSymbol, myName);
      };
    }
  }
}
