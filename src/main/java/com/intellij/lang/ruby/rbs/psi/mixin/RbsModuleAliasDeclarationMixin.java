/*
 * Implements the PSI behaviour for an RBS module alias declaration of the form `module A = B`.
 * Names and the fully qualified name are read from the green stub when one is loaded, and
 * otherwise from the first and last class-name children of the tree. `getOwnReferences` builds
 * symbol references for the aliased module and for any namespace prefix on the new name. The
 * nested declaration class exposes the new name as a module symbol, with a navigation range
 * measured from the start of the declaration.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsAliasSource;
import com.intellij.lang.ruby.rbs.psi.RbsAliasTarget;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsClassNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsModuleAlias;
import com.intellij.lang.ruby.rbs.psi.RbsNamespace;
import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleAliasDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsModuleAliasDeclarationElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

/**
 * Abstract mixin that supplies the alias logic. It can be built either from an index stub or from
 * a parsed AST node.
 */
public abstract class RbsModuleAliasDeclarationMixin extends RbsStubBasedPsiElement<RbsModuleAliasDeclarationStub> implements RbsModuleAlias {


  /**
   * Stub-backed instance. Its element type is always the module alias declaration type.
   */
  protected RbsModuleAliasDeclarationMixin(@NotNull RbsModuleAliasDeclarationStub stub) {
    super(stub, RbsModuleAliasDeclarationElementType.INSTANCE);
  }

  protected RbsModuleAliasDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  /**
   * Element identifier corresponding to the new name in the {@code module A = B} alias.
   */
  @Override
  public @Nullable PsiElement getAliasModuleNameIdentifier() {
    // While the declaration has parse errors, no identifier is returned, so references and the
    // navigation range fall back to nothing or empty.
    if (PsiTreeUtil.hasErrorElements(this)) return null;
    // The first class name in the list is the new name `A`.
    return Optional.ofNullable(ContainerUtil.getFirstItem(getClassNameList()))
      .map(RbsClassNameElement::getNameIdentifier)
      .orElse(null);
  }

  /**
   * Element identifier corresponding to the target name in the {@code module A = B} alias
   */
  @Override
  public @Nullable PsiElement getTargetModuleNameIdentifier() {
    if (PsiTreeUtil.hasErrorElements(this)) return null;
    // The last class name in the list is the aliased module `B`. When only one class name is
    // present, this is the same element as the alias name.
    return Optional.ofNullable(ContainerUtil.getLastItem(getClassNameList()))
      .map(RbsClassNameElement::getNameIdentifier)
      .orElse(null);
  }

  @Override
  public @Nullable String getAliasModuleName() {
    // Prefers the green stub so the name can be answered without loading the AST.
    RbsModuleAliasDeclarationStub greenStub = getGreenStub();
    if (greenStub != null) {
      return greenStub.getFqn().getName();
    }
    else {
      // Without a stub, uses the stripped text of the first class name, or null when there is
      // none.
      return ObjectUtils.doIfNotNull(ContainerUtil.getFirstItem(getClassNameList()), x -> x.getStrippedText());
    }
  }

  @Override
  public @Nullable String getTargetModuleName() {
    RbsModuleAliasDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getTargetModuleName();
    }
    else {
      return ObjectUtils.doIfNotNull(ContainerUtil.getLastItem(getClassNameList()), x -> x.getStrippedText());
    }
  }

  @Override
  public @NotNull Fqn getFqn() {
    // Stub path. The FQN was computed when the stub was built.
    final RbsModuleAliasDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getFqn();
    }
    else {
      final Fqn containerFqn = getContainerFqn();
      final String constantName = getAliasModuleName();

      // Concatenates only when the enclosing FQN is valid and the name is known. For example, a
      // container `Foo` and the name `A` are concatenated into one FQN. Otherwise the FQN is built
      // from the name alone.
      if (containerFqn != Fqn.INVALID && constantName != null) {
        return Fqn.concat(containerFqn, constantName);
      }
      else {
        return Fqn.of(constantName);
      }
    }
  }

  @Override
  public @NotNull @Unmodifiable Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    final List<PsiSymbolReference> referenceCollector = new ArrayList<>();
    // Completion in both references offers only modules.
    final EnumSet<RbsQualifiedNameCompletionTarget> completionTargets = EnumSet.of(RbsQualifiedNameCompletionTarget.MODULE);

    // References for the aliased module come from the `RbsAliasSource` ancestor of the target
    // identifier and are recorded as alias usages.
    final RbsAliasSource aliasSource = ObjectUtils.doIfNotNull(getTargetModuleNameIdentifier(), it -> PsiTreeUtil.getParentOfType(it, RbsAliasSource.class));
    if (aliasSource != null) {
      referenceCollector.addAll(RbsQualifiedNameSymbolReference.createReferencesFor(this, aliasSource, RbsUsageTypes.USAGE_TYPE_ALIAS, completionTargets));
    }

    // For the new name, only the child namespace of its `RbsAliasTarget` gets references, as
    // nested constant accesses. The final segment `A` is the declaration itself, not a reference.
    final RbsAliasTarget aliasTarget = ObjectUtils.doIfNotNull(getAliasModuleNameIdentifier(), it -> PsiTreeUtil.getParentOfType(it, RbsAliasTarget.class));
    final RbsNamespace aliasTargetNamespace = ObjectUtils.doIfNotNull(aliasTarget, it -> PsiTreeUtil.getChildOfType(it, RbsNamespace.class));
    if (aliasTargetNamespace != null) {
      referenceCollector.addAll(RbsQualifiedNameSymbolReference.createReferencesFor(this, aliasTargetNamespace, RbsUsageTypes.USAGE_TYPE_NESTED_CONSTANT_ACCESS, completionTargets));
    }
    return Collections.unmodifiableList(referenceCollector);
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsModuleSymbol> getSymbolDeclaration() {
    // A new declaration wrapper is created on every call and holds only this element.
    return new MyPsiSymbolDeclaration(this);
  }

  @Override
  public IElementType getIElementType() {return RbsModuleAliasDeclarationElementType.INSTANCE;}

  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsModuleSymbol> {

    /**
     * Converts the alias identifier's absolute range into one relative to the declaration. For
     * example, a declaration starting at offset 100 with the identifier at 107..108 gives 7..8. It
     * yields an empty range when no identifier is available.
     */
    private static final Function<RbsModuleAliasDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = (aliasModuleDecl) -> {
      final PsiElement nameIdentifier = aliasModuleDecl.getAliasModuleNameIdentifier();
      if (nameIdentifier == null) {
        return TextRange.EMPTY_RANGE;
      }
      return nameIdentifier.getTextRange().shiftLeft(aliasModuleDecl.getTextRange().getStartOffset());
    };

    private final RbsModuleAliasDeclarationMixin myElement;

    private MyPsiSymbolDeclaration(@NotNull RbsModuleAliasDeclarationMixin element) {
      myElement = element;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      final PsiElementNavigationTarget<RbsModuleAliasDeclarationMixin> target = new PsiElementNavigationTarget<>(
        myElement,
        RANGE_IN_ELEMENT_SUPPLIER,
        TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement));
      // Links to this target are styled like Ruby constants.
      target.setLinkTextAttributes(RubyHighlighter.CONSTANT);
      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RbsModuleSymbol getSymbol() {
      // The symbol is rebuilt from the element's current FQN on each call, so it follows edits to
      // the declaration.
      return new RbsModuleSymbol(myElement.getFqn());
    }

  }


}
