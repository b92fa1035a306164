/*
 * Adds a symbol declaration for an RBS keyword parameter, named by its keyword with a trailing
 * colon removed and owned by the enclosing proc type. getSymbolDeclarations combines the inherited
 * positional declaration with this keyword one. The nested declaration class supplies that
 * declaration's range, symbol and navigation target.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.model.impl.RbsParameterSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsKeyword;
import com.intellij.lang.ruby.rbs.psi.RbsKeywordParam;
import com.intellij.lang.ruby.rbs.psi.RbsParameterType;
import com.intellij.lang.ruby.rbs.psi.RbsProcType;
import com.intellij.lang.ruby.rbs.psi.impl.RbsParamImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsKeywordParamMixin extends RbsParamImpl implements RbsKeywordParam {
  protected RbsKeywordParamMixin(@NotNull ASTNode node) {super(node);}

  public @Nullable RbsPsiSymbolDeclaration<RbsParameterSymbol> getKeywordSymbolDeclaration() {
    // A keyword parameter outside any proc type gets no keyword declaration, because the symbol
    // needs that proc as its owner.
    final RbsProcType parent = PsiTreeUtil.getParentOfType(this, RbsProcType.class);
    if (parent == null) return null;

    final @Nullable RbsKeyword identifier = getKeywordName().getKeyword();
    if (identifier == null) return null;

    // StringUtil.trimEnd drops one trailing ":" if present, so a keyword written "size:" is
    // declared as "size".
    return new MyPsiSymbolDeclaration(parent, this, StringUtil.trimEnd(identifier.getText(), ":"));
  }

  @Override
  public @NotNull List<RbsPsiSymbolDeclaration<RbsParameterSymbol>> getSymbolDeclarations() {
    // Each part is included only when non-null, so the list holds zero, one or two declarations,
    // with the positional one first.
    return ContainerUtil.concat(
      ContainerUtil.createMaybeSingletonList(getPositionalSymbolDeclaration()),
      ContainerUtil.createMaybeSingletonList(getKeywordSymbolDeclaration())
    );
  }
  
  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsParameterSymbol> {
    private static final Function<RbsKeywordParamMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER =
      element -> {
        final @Nullable RbsKeyword identifier = element.getKeywordName().getKeyword();
        // An absent keyword yields an empty range.
        if (identifier == null) return TextRange.EMPTY_RANGE;

        // Unlike the interface range, this trims the last character instead of the first. For
        // example, a keyword at file offsets 20 to 25 in an element starting at 15 becomes 5 to
        // 10, then 5 to 9.
        return identifier.getTextRange()
          .shiftLeft(element.getTextRange().getStartOffset())
          .grown(-1);
      };
    private final RbsProcType myParent;
    private final RbsKeywordParamMixin myElement;
    private final String myName;

    private MyPsiSymbolDeclaration(@NotNull RbsProcType parent, @NotNull RbsKeywordParamMixin element, @NotNull String name) {
      myParent = parent;
      myElement = element;
      myName = name;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {return myElement;}

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);}

    /**
     * The symbol is keyed by the owning proc type, the keyword-parameter kind and the trimmed
     * name.
     */
    @Override
    public @NotNull RbsParameterSymbol getSymbol() {return new RbsParameterSymbol(myParent, RbsParameterType.KEYWORD_PARAMETER, myName);}

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      final PsiElementNavigationTarget<RbsKeywordParamMixin> target =
        new PsiElementNavigationTarget<>(myElement, RANGE_IN_ELEMENT_SUPPLIER, TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement));
      // Links use the Ruby identifier color rather than the constant color used for interfaces.
      target.setLinkTextAttributes(RubyHighlighter.IDENTIFIER);
      return target;
    }
  }
}
