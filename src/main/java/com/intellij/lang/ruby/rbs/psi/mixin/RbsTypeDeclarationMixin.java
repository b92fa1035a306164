/*
 * Supplies the PSI behaviour of an RBS type alias declaration: its qualified name, its type
 * parameters and its type signature. Each of these is read from the green stub when one exists and
 * is otherwise rebuilt from the AST. The qualified name and the parameter list feed the symbol
 * declarations. There is one declaration for the alias itself, made only when its name is valid,
 * and one for each type parameter that has a name, addressed by its position. The nested
 * declaration classes give ranges relative to this element's start, which are used for
 * highlighting and navigation.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPrimaryDeclarationFileUpdater;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleTypeParam;
import com.intellij.lang.ruby.rbs.psi.RbsNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.RbsTypeAliasName;
import com.intellij.lang.ruby.rbs.psi.RbsTypeDecl;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.RbsVariance;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.psi.stub.RbsTypeDeclarationStub;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.api.PsiModifiableRenameUsage;
import com.intellij.refactoring.rename.api.RenameUsage;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTypeDeclarationElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.model.usages.PsiUsageFactory;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsTypeDeclarationMixin extends RbsStubBasedPsiElement<RbsTypeDeclarationStub> implements RbsTypeDecl {
  public RbsTypeDeclarationMixin(@NotNull RbsTypeDeclarationStub stub) {
    super(stub, RbsTypeDeclarationElementType.INSTANCE);
  }

  public RbsTypeDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull Fqn getFqn() {
    // The stub path comes first so that a stub-backed element answers without loading its AST; the
    // stub holds the name already computed.
    RbsTypeDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getFqn();
    }

    RbsContainerDeclarationElement parent = PsiTreeUtil.getParentOfType(this, RbsContainerDeclarationElement.class);
    RbsTypeAliasName typeNameElement = getTypeAliasName();
    // A missing alias name, parse errors inside it, or a name with no RBS_TLIDENT token all give
    // the Fqn.INVALID sentinel. getSymbolDeclaration checks for that sentinel by identity and then
    // offers no alias symbol.
    if (typeNameElement == null || PsiTreeUtil.hasErrorElements(typeNameElement) || getNameIdentifier() == null) {
      return Fqn.INVALID;
    }

    String name = typeNameElement.getStrippedText();
    // A nested alias takes the qualified name of its nearest enclosing container as its prefix.
    // For example, alias bar inside module Foo becomes Foo followed by bar, while a top-level
    // alias gets a one-segment name.
    return parent == null ? Fqn.of(name) : Fqn.concat(parent.getFqn(), name);
  }

  @Override
  public @NotNull List<@Nullable PsiElement> getModuleTypeParamIdentifiers() {
    // Gives one entry per module type parameter, in source order, with null where a parameter has
    // no RBS_TUIDENT token. MyTypeVariableSymbolDeclaration indexes this list with the same
    // position it uses for getTypeParameters.
    return ContainerUtil.map(getModuleTypeParamList(), moduleTypeParam -> ObjectUtils.doIfNotNull(
        moduleTypeParam.getNode().findChildByType(RbsElementTypesGenerated.RBS_TUIDENT),
        child -> child.getPsi()
    ));
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    RbsTypeAliasName typeAliasName = getTypeAliasName();
    if (typeAliasName == null) return null;

    return ObjectUtils.doIfNotNull(
        typeAliasName.getNode().findChildByType(RbsElementTypesGenerated.RBS_TLIDENT),
        child -> child.getPsi()
    );
  }

  public @Unmodifiable @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    RbsNamespace namespace = ObjectUtils.doIfNotNull(getTypeAliasName(), it -> it.getNamespace());
    // Only an alias whose name has a namespace part has references of its own. They cover the
    // namespace segments, use the nested-constant usage type and offer no completion targets,
    // since the EnumSet is empty.
    if (namespace == null) return Collections.emptyList();

    return RbsQualifiedNameSymbolReference.createReferencesFor(
        this,
        namespace,
        RbsUsageTypes.USAGE_TYPE_NESTED_CONSTANT_ACCESS,
        EnumSet.noneOf(RbsQualifiedNameCompletionTarget.class)
    );
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsTypeAliasSymbol> getSymbolDeclaration() {
    Fqn fqn = getFqn();
    // The check is by identity against the sentinel, so only the exact INVALID instance from
    // getFqn suppresses the declaration.
    if (fqn == Fqn.INVALID) {
      return null;
    } else {
      return new MyTypeAliasSymbolDeclaration(this, fqn);
    }
  }

  @Override
  public @NotNull List<RbsPsiSymbolDeclaration<?>> getSymbolDeclarations() {
    // The alias declaration comes first, or is left out when the name is invalid, followed by the
    // type variable declarations in parameter order.
    return ContainerUtil.concat(
        ContainerUtil.createMaybeSingletonList(getSymbolDeclaration()),
        getTypeVariableSymbolDeclarations()
    );
  }

  @Override
  public @NotNull List<@Nullable RbsTypeParameter> getTypeParameters() {
    RbsTypeDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getTypeParameters();
    }

    // Parameters without a name map to null instead of being dropped, so that positions stay
    // aligned with getModuleTypeParamIdentifiers.
    return ContainerUtil.map(getModuleTypeParamList(), param -> {
      ASTNode node = param.getNode();

      String name = ObjectUtils.doIfNotNull(
          node.findChildByType(RbsElementTypesGenerated.RBS_TUIDENT),
          child -> child.getText()
      );
      if (name == null) return null;

      // The variance comes from an optional variance token. The unchecked flag is true exactly
      // when the unchecked keyword is present.
      RbsVariance variance = RbsVariance.fromNode(node.findChildByType(RbsTokenSets.RBS_MODULE_TYPE_PARAM_VARIANCE));
      boolean isUnchecked = node.findChildByType(RbsElementTypesGenerated.RBS_KUNCHECKED) != null;
      RbsTypeSignature upperBound = param.getUpperBoundTypeSignature();
      RbsTypeSignature defaultType = param.getDefaultTypeTypeSignature();
      return new RbsTypeParameter(name, variance, isUnchecked, upperBound, defaultType);
    });
  }

  @Override
  public @Nullable RbsTypeSignature getTypeSignature() {
    RbsTypeDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getTypeSignature();
    }

    RbsType type = getType();
    // A type containing parse errors yields null rather than a signature built from a broken tree.
    return type == null || PsiTreeUtil.hasErrorElements(type) ? null : type.getTypeSignature();
  }

  @Override
  public @NotNull List<RbsPsiSymbolDeclaration<RbsTypeAliasTypeVariableSymbol>> getTypeVariableSymbolDeclarations() {
    List<RbsPsiSymbolDeclaration<RbsTypeAliasTypeVariableSymbol>> declarations = new ArrayList<>();
    List<@Nullable RbsTypeParameter> typeParameters = getTypeParameters();
    // i is the position in the full list, nulls included, so a skipped null does not shift later
    // indexes. For example, parameters [A, null, C] give declarations for indexes 0 and 2.
    for (int i = 0; i < typeParameters.size(); i++) {
      if (typeParameters.get(i) != null) {
        declarations.add(new MyTypeVariableSymbolDeclaration(this, i));
      }
    }
    return Collections.unmodifiableList(declarations);
  }

  @Override
  public IElementType getIElementType() {
    return RbsTypeDeclarationElementType.INSTANCE;
  }

  private static final class MyTypeVariableSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsTypeAliasTypeVariableSymbol> {
    /**
     * Turns the absolute range of the parameter identifier into a range relative to the
     * declaration by subtracting the element's start offset. For example, an element at 100 and an
     * identifier at 110..111 give 10..11. A parameter without an identifier gives EMPTY_RANGE. The
     * identifier list is looked up again on each call.
     */
    private static final BiFunction<RbsTypeDeclarationMixin, Integer, TextRange> RANGE_IN_ELEMENT_SUPPLIER = (element, index) -> {
      PsiElement identifier = element.getModuleTypeParamIdentifiers().get(index);
      if (identifier == null) return TextRange.EMPTY_RANGE;

      return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());
    };

    private final @NotNull RbsTypeDeclarationMixin myElement;
    private final int myIndex;

    private MyTypeVariableSymbolDeclaration(@NotNull RbsTypeDeclarationMixin element, int index) {
      myElement = element;
      myIndex = index;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      // The range function is applied to the navigated element with the stored index, so it is
      // worked out only when the target asks for it.
      PsiElementNavigationTarget<RbsTypeDeclarationMixin> target = new PsiElementNavigationTarget<>(
          myElement,
          it -> RANGE_IN_ELEMENT_SUPPLIER.apply(it, myIndex),
          TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement)
      );
      // Navigation links to type variables are styled with the Ruby constant colour.
      target.setLinkTextAttributes(RubyHighlighter.CONSTANT);
      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement, myIndex);
    }

    @Override
    public @NotNull RbsTypeAliasTypeVariableSymbol getSymbol() {
      // Each call builds a new symbol identified by the declaring element and the parameter index,
      // not by the parameter's name.
      return new RbsTypeAliasTypeVariableSymbol(myElement, myIndex);
    }
  }

  private static final class MyTypeAliasSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsTypeAliasSymbol> {
    /**
     * Same relative-range rule as for type variables, applied to the alias name identifier: its
     * absolute range minus the element's start, or EMPTY_RANGE when the name is missing.
     */
    private static final Function<RbsTypeDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = element -> {
      PsiElement identifier = element.getNameIdentifier();
      if (identifier == null) return TextRange.EMPTY_RANGE;

      return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());
    };

    private final @NotNull RbsTypeDeclarationMixin myElement;
    private final @NotNull Fqn myFqn;

    private MyTypeAliasSymbolDeclaration(@NotNull RbsTypeDeclarationMixin element, @NotNull Fqn fqn) {
      myElement = element;
      myFqn = fqn;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      PsiElementNavigationTarget<RbsTypeDeclarationMixin> target = new PsiElementNavigationTarget<>(
          myElement,
          RANGE_IN_ELEMENT_SUPPLIER,
          TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement)
      );
      target.setLinkTextAttributes(RubyHighlighter.CONSTANT);
      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RenameUsage getRenameUsage() {
      // Renaming the file's primary declaration also updates the file itself
      if (myElement.getContainingFile() instanceof RbsPsiFile rbsFile && myElement.equals(rbsFile.getPrimaryDeclaration())) {
        // The file updater is attached only when this element equals the primary declaration of
        // its RBS file. Every other alias uses the default rename usage.
        return PsiUsageFactory.renamableUsage(getUsage(), new RbsPrimaryDeclarationFileUpdater());
      }
      return RbsPsiSymbolDeclaration.super.getRenameUsage();
    }

    @Override
    public @NotNull RbsTypeAliasSymbol getSymbol() {
      // The symbol is keyed only by the qualified name captured when the declaration was made, so
      // it does not follow later edits to the element.
      return new RbsTypeAliasSymbol(myFqn);
    }
  }
}
