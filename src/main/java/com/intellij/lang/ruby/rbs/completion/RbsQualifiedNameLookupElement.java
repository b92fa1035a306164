/*
 * Builds lookup elements for RBS qualified-name completion. Symbols with a fully qualified name
 * get an entry that shows the short name, with the parent namespace as type text, and uses the
 * shortening insert handler. Use-clause aliases get a bold, one-component local entry. Both kinds
 * are wrapped in a weighed element that carries a scope, a component count and whether the item is
 * a type alias, for the weighers to rank.
 */
package com.intellij.lang.ruby.rbs.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ruby.rbs.model.api.RbsQualifiedNameSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsTypeAliasSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsUseClauseAliasSymbol;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.model.Symbol;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

final class RbsQualifiedNameLookupElement {
  /**
   * Insert handler that schedules the completion popup again in the editor after an item is
   * inserted.
   */
  static final InsertHandler<LookupElement> AUTO_POPUP = (context, item) -> {
    AutoPopupController.getInstance(context.getProject()).scheduleAutoPopup(context.getEditor());
  };

  private RbsQualifiedNameLookupElement() {
  }

  static @NotNull LookupElement create(@NotNull RbsQualifiedNameSymbol symbol,
                                       @NotNull RbsCompletionScope scope,
                                       int numberOfComponents) {
    Fqn fqn = symbol.getFqn();
    Fqn parentFqn = fqn.split().getParent();
    // True for a type alias from core scope whose Fqn has no parent; such aliases are shown bold
    // and weighed under their own scope.
    boolean isTopLevelCoreTypeAlias =
      symbol instanceof RbsTypeAliasSymbol
      && scope == RbsCompletionScope.CORE
      && parentFqn == Fqn.INVALID;

    // The normalized Fqn is the lookup object and the absolute joined name is the lookup string,
    // which the insert handler later shortens. The type text falls back to :: when the parent
    // joins to an empty string.
    LookupElement lookupElement = LookupElementBuilder
      .create(fqn.normalize(), fqn.absolute().join())
      .withPresentableText(symbol.getName())
      .withTypeText(StringUtil.defaultIfEmpty(parentFqn.join(), "::"), true)
      .withIcon(symbol.getPresentation().icon())
      .withBoldness(scope == RbsCompletionScope.LOCAL || isTopLevelCoreTypeAlias)
      .withInsertHandler(RbsQualifiedNameInsertHandler.INSTANCE)
      .withAutoCompletionPolicy(AutoCompletionPolicy.NEVER_AUTOCOMPLETE);

    // The component count passed here is what the nesting-depth weigher ranks on.
    return new RbsWeighedLookupElement(
      lookupElement,
      isTopLevelCoreTypeAlias ? RbsCompletionScope.TOP_LEVEL_CORE_TYPE_ALIAS : scope,
      numberOfComponents,
      symbol instanceof RbsTypeAliasSymbol
    );
  }

  /**
   * Use-clause aliases are always offered as local, single-component names without the shortening
   * insert handler.
   */
  static @NotNull LookupElement create(@NotNull RbsUseClauseAliasSymbol symbol,
                                       @NotNull Collection<? extends Symbol> targets) {
    LookupElement lookupElement = LookupElementBuilder
      .create(symbol.getName())
      .bold()
      .withTypeText("::", true)
      .withIcon(symbol.getPresentation().icon())
      .withAutoCompletionPolicy(AutoCompletionPolicy.NEVER_AUTOCOMPLETE);

    // The type-alias flag is set when any of the alias targets is a type alias.
    return new RbsWeighedLookupElement(
      lookupElement,
      RbsCompletionScope.LOCAL,
      1,
      ContainerUtil.or(targets, item -> item instanceof RbsTypeAliasSymbol)
    );
  }
}
