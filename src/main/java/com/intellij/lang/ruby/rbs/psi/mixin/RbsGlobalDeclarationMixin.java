/*
 * PSI element for an RBS global variable declaration such as `$foo: String`. Its name and type
 * signature come from the green stub when one is present, and otherwise from the parsed tree.
 * getSymbolDeclaration wraps the element in a symbol declaration that feeds navigation and symbol
 * lookup. That declaration's name and range both leave out the leading '$'.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.model.impl.RbsGlobalVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsGlobalDecl;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsGlobalDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsGlobalDeclarationElementType;
import com.intellij.util.ObjectUtils;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsGlobalDeclarationMixin extends RbsStubBasedPsiElement<RbsGlobalDeclarationStub>
  implements RbsGlobalDecl {

  public RbsGlobalDeclarationMixin(@NotNull RbsGlobalDeclarationStub stub) {
    super(stub, RbsGlobalDeclarationElementType.INSTANCE);
  }

  public RbsGlobalDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable String getName() {
    // Reading the stub first avoids building the AST when the element was created from an index
    // stub.
    RbsGlobalDeclarationStub stub = getGreenStub();
    if (stub != null) return stub.getName();

    PsiElement nameIdentifier = getNameIdentifier();
    if (nameIdentifier == null) return null;
    // "$foo" becomes "foo". A bare "$" trims to an empty string, which nullize with its second
    // argument set to true turns into null, so a nameless declaration reports no name.
    return StringUtil.nullize(StringUtil.trimStart(nameIdentifier.getText(), "$"), true);
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    // Only a direct child of the global identifier type counts, so the text range in the parent is
    // relative to this declaration.
    return findChildByType(RbsElementTypesGenerated.RBS_TGLOBALIDENT);
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsGlobalVariableSymbol> getSymbolDeclaration() {
    // No declaration is produced without a name, which keeps MyPsiSymbolDeclaration's name
    // non-null.
    return ObjectUtils.doIfNotNull(getName(), name -> new MyPsiSymbolDeclaration(this, name));
  }

  @Override
  public @Nullable RbsTypeSignature getTypeSignature() {
    RbsGlobalDeclarationStub stub = getGreenStub();
    if (stub != null) return stub.getTypeSignature();

    RbsType type = getType();

    // A type subtree containing parse errors yields null rather than a signature built from broken
    // input.
    return type != null && !PsiTreeUtil.hasErrorElements(type) ?
           type.getTypeSignature() :
           null;
  }

  @Override
  public IElementType getIElementType() {
    return RbsGlobalDeclarationElementType.INSTANCE;
  }

  /**
   * Ties a global variable symbol to its declaring element, giving the name range within that
   * element and a navigation target styled as a global variable.
   */
  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsGlobalVariableSymbol> {

    // Range of the identifier within the declaration, without the leading '$'
    private static final Function<RbsGlobalDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = el -> {
      PsiElement identifier = el.getNameIdentifier();
      if (identifier == null) return TextRange.EMPTY_RANGE;
      // An identifier "$foo" at 0..4 in its parent shrinks to 0..3 and then shifts to 1..4,
      // covering "foo".
      return identifier.getTextRangeInParent().grown(-1).shiftRight(1);
    };

    private final RbsGlobalDeclarationMixin myElement;
    private final String myName;

    private MyPsiSymbolDeclaration(@NotNull RbsGlobalDeclarationMixin element,
                                   @NotNull String name) {
      myElement = element;
      myName = name;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      PsiElementNavigationTarget<RbsGlobalDeclarationMixin> navigationTarget =
        new PsiElementNavigationTarget<>(
          myElement,
          RANGE_IN_ELEMENT_SUPPLIER,
          TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement)
        );
      navigationTarget.setLinkTextAttributes(RubyHighlighter.GVAR);
      return navigationTarget;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      // The same supplier backs the navigation target, so both ranges agree.
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RbsGlobalVariableSymbol getSymbol() {
      // Each call builds a fresh symbol from the stored name.
      return new RbsGlobalVariableSymbol(myName);
    }
  }
}
