/*
 * Backs an RBS interface declaration in the PSI tree. It supplies the declaration's fully
 * qualified name, its name identifier, references for the namespace part of its name, its parsed
 * type parameters and its symbol declarations. getFqn and getTypeParameters read the green stub
 * when one is loaded and otherwise derive the same data from the AST, so both paths must agree.
 * getSymbolDeclaration builds on getFqn and yields nothing for an invalid name. The nested
 * declaration class reuses getNameIdentifier to place the symbol's range for rename and
 * navigation.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.impl.RbsInterfaceSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPrimaryDeclarationFileUpdater;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceDecl;
import com.intellij.lang.ruby.rbs.psi.RbsInterfaceName;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParam;
import com.intellij.lang.ruby.rbs.psi.RbsNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.RbsVariance;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsInterfaceDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.api.PsiModifiableRenameUsage;
import com.intellij.refactoring.rename.api.RenameUsage;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsInterfaceDeclarationElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.model.usages.PsiUsageFactory;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsInterfaceDeclarationMixin extends RbsStubBasedPsiElement<RbsInterfaceDeclarationStub> implements RbsInterfaceDecl {
  /**
   * Stub-backed construction passes the same element type that getIElementType reports.
   */
  protected RbsInterfaceDeclarationMixin(@NotNull RbsInterfaceDeclarationStub stub) {super(stub, RbsInterfaceDeclarationElementType.INSTANCE);}

  protected RbsInterfaceDeclarationMixin(@NotNull ASTNode node) {super(node);}

  @Override
  public @NotNull Fqn getFqn() {
    // With a green stub the stored name is returned without touching the AST; the steps below
    // recompute it from source text.
    final RbsInterfaceDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getFqn();
    }
    final RbsInterfaceName interfaceNameElement = getInterfaceName();
    String name = null;
    // A name element containing parse errors counts as absent, so a half-typed name yields
    // Fqn.INVALID rather than a partial name.
    if (interfaceNameElement != null && !PsiTreeUtil.hasErrorElements(interfaceNameElement)) {
      name = interfaceNameElement.getStrippedText();
    }
    // A bare "_" is rejected too; any other name is appended to the nearest enclosing container's
    // Fqn, and a declaration with no enclosing container gets a one-part Fqn.
    if (name != null && !name.equals("_")) {
      RbsContainerDeclarationElement parent = PsiTreeUtil.getParentOfType(this, RbsContainerDeclarationElement.class);
      return parent != null ? Fqn.concat(parent.getFqn(), name) : Fqn.of(name);
    }
    return Fqn.INVALID;
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    var interfaceName = getInterfaceName();
    if (interfaceName == null) return null;
    // Only the interface-identifier token under the name element is returned, not the whole name
    // element; null when that token is missing.
    return ObjectUtils.doIfNotNull(
      interfaceName.getNode().findChildByType(RbsElementTypesGenerated.RBS_TINTERFACEIDENT),
      node -> node.getPsi()
    );
  }

  public @Unmodifiable @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    // Only the namespace part of the name produces references; a name without one yields an empty
    // list.
    var namespace = ObjectUtils.doIfNotNull(getInterfaceName(), interfaceName -> interfaceName.getNamespace());
    if (namespace == null) return Collections.emptyList();

    // References are tagged as nested constant accesses and, with an empty target set, offer no
    // completion targets.
    return RbsQualifiedNameSymbolReference.createReferencesFor(
      this,
      namespace,
      RbsUsageTypes.USAGE_TYPE_NESTED_CONSTANT_ACCESS,
      EnumSet.noneOf(RbsQualifiedNameCompletionTarget.class)
    );
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsInterfaceSymbol> getSymbolDeclaration() {
    final Fqn fqn = getFqn();
    // An invalid name gets no declaration, so no symbol is registered for a broken or "_" name.
    return fqn == Fqn.INVALID ? null : new MyPsiSymbolDeclaration(this, fqn);
  }

  @Override
  public @NotNull List<RbsPsiSymbolDeclaration<?>> getSymbolDeclarations() {
    // The own declaration comes first, if present, followed by the type-variable declarations.
    return ContainerUtil.concat(
      ContainerUtil.createMaybeSingletonList(getSymbolDeclaration()),
      getTypeVariableSymbolDeclarations()
    );
  }

  @Override
  public @NotNull @Unmodifiable List<@Nullable PsiElement> getModuleTypeParamIdentifiers() {
    // Holds one entry per module type parameter, in order; an entry is null when that parameter
    // has no identifier token.
    return ContainerUtil.map(getModuleTypeParamList(), moduleTypeParam -> ObjectUtils.doIfNotNull(moduleTypeParam.getNode().findChildByType(RbsElementTypesGenerated.RBS_TUIDENT), node -> node.getPsi()));
  }

  @Override
  public @NotNull @Unmodifiable List<@Nullable RbsTypeParameter> getTypeParameters() {
    final RbsInterfaceDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getTypeParameters();
    }
    // Rebuilds the stub's data from the AST: each parameter's identifier text, variance, unchecked
    // flag, upper bound and default type.
    return ContainerUtil.map(getModuleTypeParamList(), moduleTypeParam -> {
      final ASTNode node = moduleTypeParam.getNode();

      String name = ObjectUtils.doIfNotNull(node.findChildByType(RbsElementTypesGenerated.RBS_TUIDENT), n -> n.getText());
      // A parameter without an identifier maps to null instead of being dropped, which keeps
      // positions aligned with the parameter list.
      if (name == null) return null;
      RbsVariance variance = RbsVariance.fromNode(node.findChildByType(RbsTokenSets.RBS_MODULE_TYPE_PARAM_VARIANCE));

      boolean isUnchecked = node.findChildByType(RbsElementTypesGenerated.RBS_KUNCHECKED) != null;
      RbsTypeSignature upperBound = moduleTypeParam.getUpperBoundTypeSignature();
      RbsTypeSignature defaultType = moduleTypeParam.getDefaultTypeTypeSignature();
      return new RbsTypeParameter(name, variance, isUnchecked, upperBound, defaultType);
    });
  }

  @Override
  public IElementType getIElementType() {
    return RbsInterfaceDeclarationElementType.INSTANCE;
  }

  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsInterfaceSymbol> {
    /**
     * Shared by getRangeInDeclaringElement and the navigation target, so both cover the same span.
     * For example, an identifier at file offsets 10 to 18 in an element starting at 4 becomes 6 to
     * 14. grown(-1) then gives 6 to 13, and shiftRight(1) gives 7 to 14.
     */
    private static final Function<RbsInterfaceDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER =
      element -> {
        final PsiElement identifier = element.getNameIdentifier();
        // Without an identifier the range is empty rather than null.
        if (identifier == null) return TextRange.EMPTY_RANGE;

        // identifier range relative to the element, without its first character
        return identifier.getTextRange()
          .shiftLeft(element.getTextRange().getStartOffset())
          .grown(-1)
          .shiftRight(1);
      };
    private final RbsInterfaceDeclarationMixin myElement;
    private final Fqn myFqn;

    private MyPsiSymbolDeclaration(@NotNull RbsInterfaceDeclarationMixin element, @NotNull Fqn fqn) {
      myElement = element;
      myFqn = fqn;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {return myElement;}

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);}

    /**
     * A new symbol is built on each call from the Fqn captured at construction.
     */
    @Override
    public @NotNull RbsInterfaceSymbol getSymbol() {return new RbsInterfaceSymbol(myFqn);}

    @Override
    public @NotNull RenameUsage getRenameUsage() {

      // The primary-declaration file updater is attached to the rename usage only when this
      // element is its RBS file's primary declaration; every other case uses the default rename
      // usage.
      if (myElement.getContainingFile() instanceof RbsPsiFile rbsFile && this.myElement.equals(rbsFile.getPrimaryDeclaration())) {
        return PsiUsageFactory.renamableUsage(
          this.getUsage(), new RbsPrimaryDeclarationFileUpdater()
        );
      }
      else {
        return RbsPsiSymbolDeclaration.super.getRenameUsage();
      }
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      final PsiElementNavigationTarget<RbsInterfaceDeclarationMixin> target =
        new PsiElementNavigationTarget<>(myElement, RANGE_IN_ELEMENT_SUPPLIER, TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement));
      // Links are styled with the Ruby constant color.
      target.setLinkTextAttributes(RubyHighlighter.CONSTANT);
      return target;
    }
  }
}
