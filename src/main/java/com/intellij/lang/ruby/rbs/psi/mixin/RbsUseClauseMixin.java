/*
 * Represents one RBS use clause as a PSI element built either from a stub or from a syntax-tree
 * node. getClauseType sorts the clause into wildcard, alias or plain import. It reads the stub's
 * stored value when a green stub exists and otherwise parses the namespace and alias children.
 * getSymbolDeclaration builds on that result, so only alias clauses declare a symbol.
 * getOwnReferences turns the namespace text into references to classes, interfaces, modules or
 * type aliases. The nested declaration class supplies the alias symbol, its navigation target and
 * the range of the alias name.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.completion.RbsQualifiedNameCompletionTarget;
import com.intellij.lang.ruby.rbs.model.impl.RbsUseClauseAliasSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.model.psi.RbsQualifiedNameSymbolReference;
import com.intellij.lang.ruby.rbs.model.usages.RbsUsageTypes;
import com.intellij.lang.ruby.rbs.psi.RbsUseAlias;
import com.intellij.lang.ruby.rbs.psi.RbsUseClauseType;
import com.intellij.lang.ruby.rbs.psi.RbsUseCls;
import com.intellij.lang.ruby.rbs.psi.RbsUseNamespace;
import com.intellij.lang.ruby.rbs.psi.RbsUseNamespaceWildcard;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.psi.stub.RbsUseClauseStub;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.lang.ruby.rbs.util.RbsNamingConventionUtils;
import com.intellij.model.psi.PsiSymbolReference;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsUseClauseElementType;
import com.intellij.util.ObjectUtils;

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
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsUseClauseMixin extends RbsStubBasedPsiElement<RbsUseClauseStub>
  implements RbsUseCls {

  public RbsUseClauseMixin(final @NotNull RbsUseClauseStub stub) {
    super(stub, RbsUseClauseElementType.INSTANCE);
  }

  public RbsUseClauseMixin(final @NotNull ASTNode node) {
    super(node);
  }

  /**
   * A wildcard child is checked before a plain namespace, so it decides the result when present.
   * Any namespace that Fqn.of rejects, or a blank alias name, gives null rather than a partial
   * clause type.
   */
  @Override
  public @Nullable RbsUseClauseType getClauseType() {
    final var stub = getGreenStub();
    if (stub != null) {
      return stub.getClauseType();
    }

    final var wildcard = getUseNamespaceWildcard();
    if (wildcard != null) {
      // The trailing "::" is cut before parsing, so a wildcard namespace text of Foo::Bar::
      // becomes the name Foo::Bar.
      final var namespace = ObjectUtils.doIfNotNull(
        wildcard.getUseNamespace(),
        useNamespace -> Fqn.of(StringUtil.trimEnd(useNamespace.getStrippedText(), "::")));
      // A missing namespace inside the wildcard is mapped to INVALID, so it takes the same null
      // return as a name Fqn.of rejects.
      final var fqn = ObjectUtils.coalesce(namespace, Fqn.INVALID);
      if (fqn != Fqn.INVALID) {
        return new RbsUseClauseType.Wildcard(fqn);
      }
      return null;
    }

    final var namespace = getUseNamespace();
    if (namespace != null) {
      final var fqn = Fqn.of(namespace.getStrippedText());
      if (fqn == Fqn.INVALID) {
        return null;
      }

      final var alias = getUseAlias();
      if (alias != null) {
        final var name = alias.getStrippedText();
        // A blank alias yields null instead of an Alias with an empty name, so
        // getSymbolDeclaration then declares nothing.
        if (!name.isBlank()) {
          return new RbsUseClauseType.Alias(fqn, name);
        }
        return null;
      } else {
        return new RbsUseClauseType.Import(fqn);
      }
    } else {
      return null;
    }
  }

  @Override
  public @Unmodifiable @NotNull Collection<? extends @NotNull PsiSymbolReference> getOwnReferences() {
    // Uses the plain namespace if there is one, else the namespace inside the wildcard; with
    // neither, the clause has no references.
    final var namespace = ObjectUtils.coalesce(
      getUseNamespace(),
      ObjectUtils.doIfNotNull(
        getUseNamespaceWildcard(),
        RbsUseNamespaceWildcard::getUseNamespace));
    if (namespace == null) {
      return Collections.emptyList();
    }

    // The enum set limits the reference to these four kinds of target; the usage type marks each
    // usage as coming from a use clause.
    return RbsQualifiedNameSymbolReference.createReferencesFor(
      this,
      namespace,
      RbsUsageTypes.USAGE_TYPE_USE_CLAUSE,
      EnumSet.of(
        RbsQualifiedNameCompletionTarget.CLASS,
        RbsQualifiedNameCompletionTarget.INTERFACE,
        RbsQualifiedNameCompletionTarget.MODULE,
        RbsQualifiedNameCompletionTarget.TYPE_ALIAS));
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsUseClauseAliasSymbol> getSymbolDeclaration() {
    // Built on getClauseType, so a stub-backed element can declare its alias without parsing the
    // tree.
    if (getClauseType() instanceof RbsUseClauseType.Alias alias) {
      return new MyPsiSymbolDeclaration(this, alias.fqn(), alias.name());
    }

    return null;
  }

  @Override
  public IElementType getIElementType() {
    return RbsUseClauseElementType.INSTANCE;
  }

  /**
   * Declares the alias symbol of an alias-form use clause and keeps the target name and alias name
   * it was built with.
   */
  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsUseClauseAliasSymbol> {

    /**
     * Returns the alias range relative to the start of the clause, or an empty range when there is
     * no alias. For names that pass isValidInterfaceName, grown(-1) then shiftRight(+1) drops the
     * first character: 10..14 becomes 11..14.
     */
    private static final Function<RbsUseClauseMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = element -> {
      final var identifier = element.getUseAlias();
      if (identifier == null) {
        return TextRange.EMPTY_RANGE;
      }

      final var name = identifier.getStrippedText();
      final var range = identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());

      return RbsNamingConventionUtils.isValidInterfaceName(name)
        ? range.grown(-1).shiftRight(+1)
        : range;
    };

    private final RbsUseClauseMixin myElement;
    private final Fqn myTargetFqn;
    @NlsSafe private final String myName;

    private MyPsiSymbolDeclaration(final @NotNull RbsUseClauseMixin element,
                                   final @NotNull Fqn targetFqn,
                                   final @NlsSafe @NotNull String name) {
      myElement = element;
      myTargetFqn = targetFqn;
      myName = name;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      // Navigation highlights the same range that getRangeInDeclaringElement reports, and the link
      // is styled as a Ruby constant.
      final var target = new PsiElementNavigationTarget<>(
        myElement,
        RANGE_IN_ELEMENT_SUPPLIER,
        TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement));
      target.setLinkTextAttributes(RubyHighlighter.CONSTANT);
      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RbsUseClauseAliasSymbol getSymbol() {
      // A new symbol is created on every call from the stored element, target name and alias.
      return new RbsUseClauseAliasSymbol(myElement, myTargetFqn, myName);
    }
  }
}
