/*
 * Implements the PSI behaviour of an RBS class declaration, reading data from the green stub when
 * one exists and otherwise deriving it from the syntax tree. The qualified name joins the nearest
 * enclosing container's name with the stripped class name, and the superclass name, superclass
 * type arguments and type parameters use the same stub-first pattern. That name drives the symbol
 * declaration: an invalid name gives none, and otherwise a nested declaration object supplies
 * navigation, the name's range, rename handling and the class symbol. References are made only for
 * the namespace prefix written before the class name.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPrimaryDeclarationFileUpdater;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsClassDecl;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsClassNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsSuperClass;
import com.intellij.lang.ruby.rbs.psi.RbsTypeElement;
import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.RbsVariance;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsClassDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.api.RenameUsage;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsClassDeclarationElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.model.usages.PsiUsageFactory;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsClassDeclarationMixin
  extends RbsStubBasedPsiElement<RbsClassDeclarationStub>
  implements RbsClassDecl {

  protected RbsClassDeclarationMixin(@NotNull RbsClassDeclarationStub stub) {
    super(stub, RbsClassDeclarationElementType.INSTANCE);
  }

  protected RbsClassDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull Fqn getFqn() {
    // A non-null green stub answers without parsing the file; when it is null the name is rebuilt
    // from the tree below.
    RbsClassDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getFqn();
    }

    // For a class Bar nested in module Foo, the parent is Foo and the result concatenates Foo's
    // name with "Bar".
    RbsContainerDeclarationElement parent = PsiTreeUtil.getParentOfType(this, RbsContainerDeclarationElement.class);
    String name = ObjectUtils.doIfNotNull(getClassName(), RbsClassNameElement::getStrippedText);
    if (parent != null && name != null) {
      return Fqn.concat(parent.getFqn(), name);
    }
    // Reached for top-level classes and for a missing class name, in which case name is null and
    // is passed to Fqn.of unchanged.
    return Fqn.of(name);
  }

  @Override
  public @NotNull List<@Nullable PsiElement> getModuleTypeParamIdentifiers() {
    // Each type parameter maps to its type-identifier child, with null kept in place when it is
    // absent, so positions line up with getModuleTypeParamList.
    return ContainerUtil.map(getModuleTypeParamList(), param ->
      ObjectUtils.doIfNotNull(param.getNode().findChildByType(RbsElementTypesGenerated.RBS_TUIDENT), ASTNode::getPsi)
    );
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    RbsClassName className = getClassName();
    if (className == null) return null;
    return className.getNameIdentifier();
  }

  @Override
  public @NotNull @Unmodifiable Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    // Only a written namespace prefix, such as Foo in class Foo::Bar, yields references; with no
    // class name or no namespace the result is empty.
    RbsNamespace namespace = ObjectUtils.doIfNotNull(getClassName(), RbsClassName::getNamespace);
    if (namespace == null) {
      return Collections.emptyList();
    }

    // The empty EnumSet requests no completion targets, and each reference is tagged as a nested
    // constant access.
    return RbsQualifiedNameSymbolReference.createReferencesFor(
      this,
      namespace,
      RbsUsageTypes.USAGE_TYPE_NESTED_CONSTANT_ACCESS,
      EnumSet.noneOf(RbsQualifiedNameCompletionTarget.class)
    );
  }

  @Override
  public @Nullable String getSuperclassName() {
    RbsClassDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getSuperclassName();
    }

    // Returns the superclass name's source text exactly as written, including any namespace, or
    // null when there is no superclass clause.
    return Optional.ofNullable(getSuperClass())
      .map(RbsSuperClass::getClassName)
      .map(PsiElement::getText)
      .orElse(null);
  }

  @Override
  public @NotNull List<RbsTypeSignature> getSuperclassTypeArgumentSignatures() {
    RbsClassDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getSuperclassTypeArgumentSignatures();
    }

    // Stream.ofNullable turns a missing superclass into an empty list; otherwise the type
    // arguments keep their source order.
    return Stream.ofNullable(getSuperClass())
      .flatMap(superclass -> superclass.getTypeListElements().stream())
      .map(RbsTypeElement::getTypeSignature)
      .toList();
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsClassSymbol> getSymbolDeclaration() {
    Fqn fqn = getFqn();
    // Fqn.INVALID is matched by identity, so only that exact instance suppresses the declaration.
    return fqn == Fqn.INVALID ? null : new MyPsiSymbolDeclaration(this, fqn);
  }

  @Override
  public @NotNull List<RbsPsiSymbolDeclaration<?>> getSymbolDeclarations() {
    // The class declaration, when present, comes first, followed by the declarations of its type
    // variables.
    return ContainerUtil.concat(ContainerUtil.createMaybeSingletonList(getSymbolDeclaration()), getTypeVariableSymbolDeclarations());
  }

  @Override
  public @NotNull List<@Nullable RbsTypeParameter> getTypeParameters() {
    RbsClassDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getTypeParameters();
    }

    // A parameter without an identifier maps to null, keeping list positions aligned with the
    // parameter list.
    return ContainerUtil.map(getModuleTypeParamList(), param -> {
      var node = param.getNode();

      String name = ObjectUtils.doIfNotNull(node.findChildByType(RbsElementTypesGenerated.RBS_TUIDENT), ASTNode::getText);
      if (name == null) return null;

      // Variance comes from the optional variance token, and a parameter counts as unchecked only
      // if the unchecked keyword child is present.
      var variance = RbsVariance.fromNode(node.findChildByType(RbsTokenSets.RBS_MODULE_TYPE_PARAM_VARIANCE));
      var isUnchecked = node.findChildByType(RbsElementTypesGenerated.RBS_KUNCHECKED) != null;

      var upperBound = param.getUpperBoundTypeSignature();
      var defaultType = param.getDefaultTypeTypeSignature();

      return new RbsTypeParameter(name, variance, isUnchecked, upperBound, defaultType);
    });
  }

  @Override
  public IElementType getIElementType() {
    return RbsClassDeclarationElementType.INSTANCE;
  }

  /**
   * Holds the element and the qualified name captured when the declaration was created.
   */
  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsClassSymbol> {

    /**
     * Converts the name identifier's absolute range into one relative to the element: an element
     * starting at 100 with the identifier at 106 to 109 gives 6 to 9; with no identifier the range
     * is empty.
     */
    private static final Function<RbsClassDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER =
      element -> {
        PsiElement identifier = element.getNameIdentifier();
        if (identifier == null) {
          return TextRange.EMPTY_RANGE;
        }
        return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());
      };

    private final RbsClassDeclarationMixin myElement;
    private final Fqn myFqn;

    private MyPsiSymbolDeclaration(@NotNull RbsClassDeclarationMixin element, @NotNull Fqn fqn) {
      myElement = element;
      myFqn = fqn;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      // The target's presentation is built from a freshly created symbol, and its link text is
      // drawn in the constant highlighting style.
      PsiElementNavigationTarget<RbsClassDeclarationMixin> target = new PsiElementNavigationTarget<>(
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
      // Renaming the file's primary declaration also attaches a file updater; every other class
      // uses the default rename usage.
      if (myElement.getContainingFile() instanceof RbsPsiFile rbsFile && myElement.equals(rbsFile.getPrimaryDeclaration())) {
        //noinspection DataFlowIssue
        return PsiUsageFactory.renamableUsage(getUsage(), new RbsPrimaryDeclarationFileUpdater());
      }
      return RbsPsiSymbolDeclaration.super.getRenameUsage();
    }

    @Override
    public @NotNull RbsClassSymbol getSymbol() {
      // Each call creates a new symbol from the qualified name captured at construction.
      return new RbsClassSymbol(myFqn);
    }
  }

}
