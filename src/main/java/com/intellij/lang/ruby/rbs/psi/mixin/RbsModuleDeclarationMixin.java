/*
 * PSI element for an RBS module declaration that reports its qualified name, self-type
 * constraints, type parameters and the symbols it declares. The getters for name, self types and
 * type parameters first ask for a green stub and, if one is attached, return its stored data;
 * otherwise they read the parse tree, so both paths must yield the same shape of data. getFqn
 * feeds getSymbolDeclaration, which wraps this element and the name in a nested declaration
 * object. That object supplies navigation targets, rename usages and the RbsModuleSymbol.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPrimaryDeclarationFileUpdater;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleDecl;
import com.intellij.lang.ruby.rbs.psi.RbsModuleSelfType;
import com.intellij.lang.ruby.rbs.psi.RbsNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsTypeElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.RbsVariance;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.api.RenameUsage;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsModuleDeclarationElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.model.usages.PsiUsageFactory;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsModuleDeclarationMixin extends RbsStubBasedPsiElement<RbsModuleDeclarationStub> implements RbsModuleDecl {
  protected RbsModuleDeclarationMixin(@NotNull RbsModuleDeclarationStub stub) {
    super(stub, RbsModuleDeclarationElementType.INSTANCE);
  }

  protected RbsModuleDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull Fqn getFqn() {
    // A green stub is only present when the element is backed by the stub index, and reading it
    // avoids building the AST.
    final RbsModuleDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getFqn();
    }

    // With an enclosing container the result is the parent's Fqn extended by this module's
    // stripped name, so a module B nested in a declaration with Fqn A gets Fqn.concat(A, "B").
    final RbsContainerDeclarationElement parent = PsiTreeUtil.getParentOfType(this, RbsContainerDeclarationElement.class);
    final String name = ObjectUtils.doIfNotNull(getClassName(), cn -> cn.getStrippedText());
    if (parent != null && name != null) {
      return Fqn.concat(parent.getFqn(), name);
    }

    // Reached for a declaration with no enclosing container or with no class name; name is null in
    // the second case and is passed to Fqn.of as is.
    return Fqn.of(name);
  }

  @Override
  public @NotNull Map<String, List<RbsTypeSignature>> getModuleSelfTypes() {
    final RbsModuleDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getModuleSelfTypes();
    }

    // LinkedHashMap keeps the self types in source order.
    final Map<String, List<RbsTypeSignature>> moduleSelfTypes = new LinkedHashMap<>();

    for (final RbsModuleSelfType moduleSelfType : getModuleSelfTypeList()) {
      final String moduleSelfTypeName = moduleSelfType.getQualifiedName().getStrippedText();
      final List<RbsTypeSignature> typeSignatures = ContainerUtil.map(moduleSelfType.getTypeListElements(), RbsTypeElement::getTypeSignature);

      // the first self type with a given name wins
      moduleSelfTypes.putIfAbsent(moduleSelfTypeName, typeSignatures);
    }

    // Only the tree-built map is wrapped here; the stub path returns the stub's own map directly.
    return Collections.unmodifiableMap(moduleSelfTypes);
  }

  @Override
  public @NotNull List<@Nullable PsiElement> getModuleTypeParamIdentifiers() {
    // Yields one entry per type parameter, null where the parameter has no RBS_TUIDENT child, so
    // positions match getModuleTypeParamList.
    return ContainerUtil.map(getModuleTypeParamList(), paramElement -> ObjectUtils.doIfNotNull(paramElement.getNode().findChildByType(RbsElementTypesGenerated.RBS_TUIDENT), it -> it.getPsi()));
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    return ObjectUtils.doIfNotNull(getClassName(), it -> it.getNameIdentifier());
  }

  /**
   * Only the namespace part of the declared name produces references, with no completion targets
   * offered; a name without a namespace gives an empty list.
   */
  public @NotNull @Unmodifiable Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    final RbsNamespace namespace = ObjectUtils.doIfNotNull(getClassName(), cn -> cn.getNamespace());
    return namespace == null
           ? Collections.emptyList()
           : RbsQualifiedNameSymbolReference.createReferencesFor(
             this,
             namespace,
             RbsUsageTypes.USAGE_TYPE_NESTED_CONSTANT_ACCESS,
             EnumSet.noneOf(RbsQualifiedNameCompletionTarget.class)
           );
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsModuleSymbol> getSymbolDeclaration() {
    final Fqn fqn = getFqn();
    // A declaration whose Fqn is the INVALID sentinel declares no module symbol.
    return fqn == Fqn.INVALID ? null : new MyPsiSymbolDeclaration(this, fqn);
  }

  @Override
  public @NotNull List<RbsPsiSymbolDeclaration<?>> getSymbolDeclarations() {
    // The module's own declaration comes first when present, followed by the declarations for its
    // type variables.
    return ContainerUtil.concat(
      ContainerUtil.createMaybeSingletonList(getSymbolDeclaration()),
      getTypeVariableSymbolDeclarations()
    );
  }

  @Override
  public @NotNull List<@Nullable RbsTypeParameter> getTypeParameters() {
    final RbsModuleDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getTypeParameters();
    }

    // Parameters without a name map to null rather than being dropped, keeping list indexes
    // aligned with the declared parameter order.
    return ContainerUtil.map(getModuleTypeParamList(), paramElement -> {
      final ASTNode node = paramElement.getNode();

      final String name = ObjectUtils.doIfNotNull(
        node.findChildByType(RbsElementTypesGenerated.RBS_TUIDENT),
        it -> it.getText()
      );

      if (name == null) {
        return null;
      }

      // Variance is derived from the optional variance token child, which may be absent.
      final RbsVariance variance = RbsVariance.fromNode(node.findChildByType(RbsTokenSets.RBS_MODULE_TYPE_PARAM_VARIANCE));
      // A parameter counts as unchecked exactly when it has an RBS_KUNCHECKED keyword child.
      final boolean isUnchecked = node.findChildByType(RbsElementTypesGenerated.RBS_KUNCHECKED) != null;

      final RbsTypeSignature upperBound = paramElement.getUpperBoundTypeSignature();
      final RbsTypeSignature defaultType = paramElement.getDefaultTypeTypeSignature();

      return new RbsTypeParameter(name, variance, isUnchecked, upperBound, defaultType);
    });
  }

  @Override
  public IElementType getIElementType() {
    return RbsModuleDeclarationElementType.INSTANCE;
  }

  /**
   * Declaration of the module symbol; it holds the Fqn computed when it was created, so the symbol
   * does not follow later edits until a new declaration is requested.
   */
  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsModuleSymbol> {
    /**
     * Converts the identifier's absolute range to one relative to the declaration: a declaration
     * starting at offset 100 with its name at 107..110 gives 7..10; with no name identifier the
     * empty range is used.
     */
    private static final Function<RbsModuleDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = element -> {
      final PsiElement identifier = element.getNameIdentifier();
      if (identifier == null) {
        return TextRange.EMPTY_RANGE;
      }

      return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());
    };

    private final RbsModuleDeclarationMixin myElement;
    private final Fqn myFqn;

    private MyPsiSymbolDeclaration(
      final @NotNull RbsModuleDeclarationMixin element,
      final @NotNull Fqn fqn
    ) {
      myElement = element;
      myFqn = fqn;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      final PsiElementNavigationTarget<RbsModuleDeclarationMixin> target = new PsiElementNavigationTarget<>(
        myElement,
        RANGE_IN_ELEMENT_SUPPLIER,
        TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement)
      );
      // The navigation link is drawn with the Ruby constant highlighting.
      target.setLinkTextAttributes(RubyHighlighter.CONSTANT);

      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RenameUsage getRenameUsage() {
      // handle whether it's the primary declaration for the file here
      if (myElement.getContainingFile() instanceof RbsPsiFile rbsFile
          && myElement.equals(rbsFile.getPrimaryDeclaration())
      ) {
        // When this module is its file's primary declaration, the rename usage carries an
        // RbsPrimaryDeclarationFileUpdater as well as the plain usage.
        return PsiUsageFactory.renamableUsage(
          getUsage(),
          new RbsPrimaryDeclarationFileUpdater()
        );
      }
      else {
        // Every other module declaration uses the interface's default rename usage.
        return RbsPsiSymbolDeclaration.super.getRenameUsage();
      }
    }

    @Override
    public @NotNull RbsModuleSymbol getSymbol() {
      // A new symbol is built on each call from the stored Fqn.
      return new RbsModuleSymbol(myFqn);
    }
  }
}
