/*
 * Exposes an RBS parameter as a symbol declaration, but only when it lies inside a proc type and
 * has a variable name. getSymbolDeclarations wraps the optional positional declaration into a list
 * of zero or one. The nested declaration class builds the parameter symbol from the enclosing proc
 * type and the captured name. It reports the name's range relative to the parameter element for
 * navigation and link highlighting.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.model.impl.RbsParameterSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsParam;
import com.intellij.lang.ruby.rbs.psi.RbsParameterType;
import com.intellij.lang.ruby.rbs.psi.RbsProcType;
import com.intellij.lang.ruby.rbs.psi.RbsVarName;
import com.intellij.openapi.util.TextRange;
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
import org.jetbrains.plugins.ruby.model.psi.PsiSymbolDeclarationHost;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsParamMixin extends RbsCompositeElement implements PsiSymbolDeclarationHost, RbsParam {

    protected RbsParamMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Returns null when there is no enclosing proc type or the parameter has no variable name; the
     * nearest proc ancestor becomes the owner of the symbol.
     */
    public @Nullable RbsPsiSymbolDeclaration<RbsParameterSymbol> getPositionalSymbolDeclaration() {
        final RbsProcType procType = PsiTreeUtil.getParentOfType(this, RbsProcType.class);
        if (procType == null) {
            return null;
        }
        final RbsVarName identifier = getVarName();
        if (identifier == null) {
            return null;
        }
        return new MyPsiSymbolDeclaration(procType, this, identifier.getText());
    }

    @Override
    public @NotNull List<RbsPsiSymbolDeclaration<RbsParameterSymbol>> getSymbolDeclarations() {
        // Gives an empty list when the positional declaration is null, otherwise a one-element
        // list.
        return ContainerUtil.createMaybeSingletonList(getPositionalSymbolDeclaration());
    }

    private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsParameterSymbol> {

        /**
         * Turns the name's absolute range into one relative to the parameter: a parameter starting
         * at offset 100 whose name spans 105..108 yields 5..8. A missing name yields the empty
         * range, and each call reads the current text.
         */
        private static final Function<RbsParamMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = element -> {
            final RbsVarName identifier = element.getVarName();
            if (identifier == null) {
                return TextRange.EMPTY_RANGE;
            }
            return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());
        };

        private final RbsProcType myParent;
        private final RbsParamMixin myElement;
        /**
         * Name text captured once, when the declaration is created.
         */
        private final String myName;

        private MyPsiSymbolDeclaration(@NotNull RbsProcType parent, @NotNull RbsParamMixin element, @NotNull String name) {
            myParent = parent;
            myElement = element;
            myName = name;
        }

        @Override
        public @NotNull PsiElement getDeclaringElement() {
            return myElement;
        }

        @Override
        public @NotNull NavigationTarget getNavigationTarget() {
            // The presentation is built from a freshly created symbol, and the link is drawn in
            // the Ruby identifier colour.
            final PsiElementNavigationTarget<RbsParamMixin> target = new PsiElementNavigationTarget<>(
                    myElement,
                    RANGE_IN_ELEMENT_SUPPLIER,
                    TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement)
            );
            target.setLinkTextAttributes(RubyHighlighter.IDENTIFIER);
            return target;
        }

        @Override
        public @NotNull TextRange getRangeInDeclaringElement() {
            return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
        }

        @Override
        public @NotNull RbsParameterSymbol getSymbol() {
            // Builds a new symbol on every call from the stored proc type and name, always tagged
            // as a positional parameter.
            return new RbsParameterSymbol(myParent, RbsParameterType.POSITIONAL_PARAMETER, myName);
        }
    }
}
