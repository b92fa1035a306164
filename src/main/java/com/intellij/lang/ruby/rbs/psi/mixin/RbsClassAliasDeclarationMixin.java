/*
 * PSI logic for an RBS class alias declaration, where the first entry of the class name list is
 * the new alias name and the last is the class being aliased. The name and Fqn accessors read the
 * green stub when one is loaded and otherwise fall back to the parsed class name list. References
 * come in two groups: the aliased class's qualified name, and the namespace prefix written in the
 * alias name. The nested symbol declaration wraps this element and builds its symbol from getFqn
 * and its range from the alias identifier.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.impl.RbsClassSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsAliasSource;
import com.intellij.lang.ruby.rbs.psi.RbsAliasTarget;
import com.intellij.lang.ruby.rbs.psi.RbsClassAlias;
import com.intellij.lang.ruby.rbs.psi.RbsClassName;
import com.intellij.lang.ruby.rbs.psi.RbsClassNameElement;
import com.intellij.lang.ruby.rbs.psi.RbsNamespace;
import com.intellij.lang.ruby.rbs.psi.stub.RbsClassAliasDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsClassAliasDeclarationElementType;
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

public abstract class RbsClassAliasDeclarationMixin extends RbsStubBasedPsiElement<RbsClassAliasDeclarationStub> implements RbsClassAlias {
  protected RbsClassAliasDeclarationMixin(@NotNull RbsClassAliasDeclarationStub stub) {
    super(stub, RbsClassAliasDeclarationElementType.INSTANCE);
  }

  protected RbsClassAliasDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable PsiElement getAliasClassNameIdentifier() {
    // Any error element inside the declaration yields null, which also drops both reference groups
    // and makes the declaration range empty.
    if (PsiTreeUtil.hasErrorElements(this)) return null;
    // An empty class name list yields null rather than throwing.
    return Optional.ofNullable(ContainerUtil.getFirstItem(getClassNameList()))
      .map(RbsClassNameElement::getNameIdentifier)
      .orElse(null);
  }

  @Override
  public @NotNull @Unmodifiable Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    List<PsiSymbolReference> references = new ArrayList<>();
    // The same completion filter, classes only, is shared by both reference groups.
    EnumSet<RbsQualifiedNameCompletionTarget> completionTargets = EnumSet.of(RbsQualifiedNameCompletionTarget.CLASS);

    // References cover the whole alias source ancestor of the target identifier, not just the
    // identifier, so every segment of a qualified target name can resolve.
    RbsAliasSource aliasSource = ObjectUtils.doIfNotNull(getTargetClassNameIdentifier(),
                                             identifier -> PsiTreeUtil.getParentOfType(identifier, RbsAliasSource.class));
    if (aliasSource != null) {
      references.addAll(RbsQualifiedNameSymbolReference
                          .createReferencesFor(this,
                                               aliasSource,
                                               RbsUsageTypes.USAGE_TYPE_ALIAS,
                                               completionTargets));
    }

    RbsAliasTarget target = ObjectUtils.doIfNotNull(getAliasClassNameIdentifier(),
                                        identifier -> PsiTreeUtil.getParentOfType(identifier, RbsAliasTarget.class));
    // Only the namespace part of the alias name gets references, for example the prefix before the
    // last segment. The last segment itself is what this element declares, not a usage.
    RbsNamespace namespace = ObjectUtils.doIfNotNull(target, aliasTarget -> PsiTreeUtil.getChildOfType(aliasTarget, RbsNamespace.class));
    if (namespace != null) {
      references.addAll(RbsQualifiedNameSymbolReference
                          .createReferencesFor(this,
                                               namespace,
                                               RbsUsageTypes.USAGE_TYPE_NESTED_CONSTANT_ACCESS,
                                               completionTargets));
    }

    // Empty whenever the declaration has error elements, because both identifier lookups then
    // return null.
    return Collections.unmodifiableList(references);
  }

  @Override
  public @Nullable PsiElement getTargetClassNameIdentifier() {
    if (PsiTreeUtil.hasErrorElements(this)) return null;
    // With a single class name in the list, this returns the same identifier as
    // getAliasClassNameIdentifier.
    return Optional.ofNullable(ContainerUtil.getLastItem(getClassNameList()))
      .map(RbsClassNameElement::getNameIdentifier)
      .orElse(null);
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsClassSymbol> getSymbolDeclaration() {
    // A fresh wrapper is built on each call, so the result is never null.
    return new RbsClassAliasDeclarationMixin.MyPsiSymbolDeclaration(this);
  }

  @Override
  public @Nullable String getAliasClassName() {
    // Reading the green stub avoids loading the AST. The stub keeps the full Fqn, and its last
    // name is the alias's short name.
    final RbsClassAliasDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getFqn().getName();
    }

    // Stripped text of the first class name, or null when the list is empty.
    return ObjectUtils.doIfNotNull(ContainerUtil.getFirstItem(getClassNameList()), className -> className.getStrippedText());
  }

  @Override
  public @Nullable String getTargetClassName() {
    final RbsClassAliasDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getTargetClassName();
    }
    return ObjectUtils.doIfNotNull(ContainerUtil.getLastItem(getClassNameList()), className -> className.getStrippedText());
  }

  @Override
  public @NotNull Fqn getFqn() {
    final RbsClassAliasDeclarationStub stub = getGreenStub();
    if (stub != null) {
      //noinspection ConstantConditions
      return stub.getFqn();
    }

    // Without a stub, the Fqn is built from the container's Fqn plus the alias name. For example,
    // a container Fqn of A and a name B concatenate to A then B.
    Fqn containerFqn = getContainerFqn();
    String name = getAliasClassName();
    if (containerFqn != Fqn.INVALID && name != null) {
      return Fqn.concat(containerFqn, name);
    }
    // Reached when the container is invalid or the name is null, so the name is passed through
    // unqualified and possibly null.
    return Fqn.of(name);
  }

  @Override
  public IElementType getIElementType() {
    return RbsClassAliasDeclarationElementType.INSTANCE;
  }

  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsClassSymbol> {
    /**
     * Converts the identifier's absolute range into one relative to the declaration. For example,
     * an element starting at 100 with an identifier at 110..113 gives 10..13. With no identifier,
     * the range is EMPTY_RANGE.
     */
    private static final Function<RbsClassAliasDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER =
      e -> {
        PsiElement identifier = e.getAliasClassNameIdentifier();
        if (identifier == null) {
          return TextRange.EMPTY_RANGE;
        }
        return identifier.getTextRange().shiftLeft(e.getTextRange().getStartOffset());
      };
    private final RbsClassAliasDeclarationMixin myElement;

    private MyPsiSymbolDeclaration(@NotNull final RbsClassAliasDeclarationMixin element) {
      myElement = element;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      final PsiElementNavigationTarget<RbsClassAliasDeclarationMixin> target =
        new PsiElementNavigationTarget<>(myElement,
                                         RbsClassAliasDeclarationMixin.MyPsiSymbolDeclaration.RANGE_IN_ELEMENT_SUPPLIER,
                                         TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement));
      // Navigation links are shown with the Ruby constant colour.
      target.setLinkTextAttributes(RubyHighlighter.CONSTANT);
      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      // Shares the supplier used for navigation, so the declared range and the navigation
      // highlight always agree.
      return RbsClassAliasDeclarationMixin.MyPsiSymbolDeclaration.RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RbsClassSymbol getSymbol() {
      // A new symbol is created on each call from getFqn, which uses the stub when one is present.
      return new RbsClassSymbol(myElement.getFqn());
    }
  }
}
