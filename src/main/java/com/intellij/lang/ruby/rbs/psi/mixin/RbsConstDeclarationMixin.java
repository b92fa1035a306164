/*
 * Backs an RBS constant declaration element: it works out the constant's fully qualified name, its
 * type signature, its name range and the references in its namespace prefix. getFqn and
 * getTypeSignature read the green stub when one exists and otherwise derive the value from the
 * parsed tree, so both paths have to agree. getSymbolDeclaration wraps the element and its Fqn in
 * a nested declaration object that serves navigation, rename and the RbsConstantSymbol, and it
 * returns null when the name is Fqn.INVALID.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.impl.RbsConstantSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPrimaryDeclarationFileUpdater;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsConstDecl;
import com.intellij.lang.ruby.rbs.psi.RbsContainerDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsPsiFile;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsConstDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.api.RenameUsage;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsConstantDeclarationElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Optional;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.model.usages.PsiUsageFactory;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsConstDeclarationMixin extends RbsStubBasedPsiElement<RbsConstDeclarationStub> implements RbsConstDecl {
  public RbsConstDeclarationMixin(@NotNull RbsConstDeclarationStub stub) {
    super(stub, RbsConstantDeclarationElementType.INSTANCE);
  }

  public RbsConstDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull Fqn getFqn() {
    // When a stub exists, its stored Fqn is returned as is and the tree is not walked.
    RbsConstDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getFqn();
    }

    RbsClassName className = getClassName();
    // Two shapes are handled. A class name child gives its stripped text. Otherwise the namespace
    // text, if any, is prefixed to the identifier text with a trailing ":" removed, so namespace
    // "A::" and identifier "B:" give "A::B". A missing identifier gives null.
    String fqn = className != null
                 ? className.getStrippedText()
                 : Optional.ofNullable(getNameIdentifier())
                   .map(PsiElement::getText)
                   .map(t -> StringUtil.notNullize(ObjectUtils.doIfNotNull(getNamespace(), PsiElement::getText)) + StringUtil.trimEnd(t, ":"))
                   .orElse(null);

    // A null or empty name becomes Fqn.INVALID. Otherwise the name is concatenated onto the
    // nearest enclosing container's Fqn, so "B" inside container "A" is joined with Fqn.concat; at
    // top level only Fqn.of is used.
    if (fqn != null && !fqn.isEmpty()) {
      RbsContainerDeclarationElement containerDeclarationElement = PsiTreeUtil.getParentOfType(this, RbsContainerDeclarationElement.class);

      return containerDeclarationElement != null
             ? Fqn.concat(containerDeclarationElement.getFqn(), fqn)
             : Fqn.of(fqn);
    }
    return Fqn.INVALID;
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    RbsClassName className = getClassName();
    // union of 2 PSIs: const decl and class name
    return className != null
           ? className.getNameIdentifier()
           : findChildByType(RbsElementTypesGenerated.RBS_TUKEYWORD);
  }

  @Override
  public @Unmodifiable @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    RbsClassName className = getClassName();

    // Only the namespace prefix produces references, taken from the class name if present and
    // otherwise from this element. A name without a namespace yields none, and the empty EnumSet
    // offers no completion targets.
    RbsNamespace namespace = className != null
                             ? className.getNamespace()
                             : getNamespace();

    if (namespace == null) {
      return Collections.emptyList();
    }
    return RbsQualifiedNameSymbolReference.createReferencesFor(this,
                                                               namespace,
                                                               RbsUsageTypes.USAGE_TYPE_NESTED_CONSTANT_ACCESS,
                                                               EnumSet.noneOf(RbsQualifiedNameCompletionTarget.class));
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsConstantSymbol> getSymbolDeclaration() {
    Fqn fqn = getFqn();
    // The check is by identity against the constant that getFqn returns when no name can be built;
    // such declarations get no symbol.
    return fqn == Fqn.INVALID ? null : new MyPsiSymbolDeclaration(this, fqn);
  }

  @Override
  public @Nullable RbsTypeSignature getTypeSignature() {
    RbsConstDeclarationStub stub = getGreenStub();
    if (stub != null) return stub.getTypeSignature();
    RbsType type = getType();
    // On the tree path, a type containing parse errors gives null rather than a partial signature.
    return PsiTreeUtil.hasErrorElements(type) ? null : type.getTypeSignature();
  }

  @Override
  public IElementType getIElementType() {
    return RbsConstantDeclarationElementType.INSTANCE;
  }

  /**
   * Ties this element to the Fqn captured at creation; getSymbol builds a new RbsConstantSymbol
   * from that Fqn on each call.
   */
  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsConstantSymbol> {
    @SuppressWarnings("StaticInitializerReferencesSubClass")
    private static final Function<RbsConstDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = (element) -> {
      PsiElement nameIdentifier = element.getNameIdentifier();
      if (nameIdentifier == null) {
        return TextRange.EMPTY_RANGE;
      }
      return TextRange.from(nameIdentifier.getStartOffsetInParent(), StringUtil.trimEnd(nameIdentifier.getText(), ":").length());  //a trailing ":" may be part of nameIdentifier, so we cut it
    };
    private final @NotNull RbsConstDeclarationMixin myElement;
    private final @NotNull Fqn myFqn;

    private MyPsiSymbolDeclaration(@NotNull RbsConstDeclarationMixin element, @NotNull Fqn fqn) {
      myElement = element;
      myFqn = fqn;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      // The target highlights only the name range and takes its presentation from the symbol built
      // from myFqn.
      PsiElementNavigationTarget target = new PsiElementNavigationTarget<>(myElement,
                                                                           RANGE_IN_ELEMENT_SUPPLIER,
                                                                           TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement));

      // TODO: how to abstract the highlighter type to RBS from Ruby?
      target.setLinkTextAttributes(RubyHighlighter.CONSTANT);

      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RenameUsage getRenameUsage() {
      // If this constant is the primary declaration of its RBS file, the rename also runs
      // RbsPrimaryDeclarationFileUpdater; any other declaration uses the interface's default
      // rename usage.
      if (myElement.getContainingFile() instanceof RbsPsiFile file &&
          myElement.equals(file.getPrimaryDeclaration())) {
        return PsiUsageFactory.renamableUsage(getUsage(), new RbsPrimaryDeclarationFileUpdater());
      }
      return RbsPsiSymbolDeclaration.super.getRenameUsage();
    }

    @Override
    public @NotNull RbsConstantSymbol getSymbol() {
      return new RbsConstantSymbol(myFqn);
    }
  }
}
