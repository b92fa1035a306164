package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodAliasSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsAliasMember;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsMethodName;
import com.intellij.lang.ruby.rbs.psi.stub.RbsAliasDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsAliasDeclarationElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

/**
 * PSI for an RBS method alias "alias new_name old_name"; names and declaration type come from the
 * green stub when one is loaded, so the tree path below must give the same values.
 */
public abstract class RbsAliasDeclarationMixin extends RbsStubBasedPsiElement<RbsAliasDeclarationStub> implements RbsAliasMember {
  /**
   * This is the stub-backed form; its element type is always the alias type, matching
   * getIElementType.
   */
  protected RbsAliasDeclarationMixin(@NotNull RbsAliasDeclarationStub stub) {
    super(stub, RbsAliasDeclarationElementType.INSTANCE);
  }

  protected RbsAliasDeclarationMixin(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable PsiElement getAliasMethodNameIdentifier() {
    // The new name is the first method name of the declaration.
    return getMethodNameIdentifier(ContainerUtil.getFirstItem(getMethodNameList()));
  }

  @Override
  public @Nullable PsiElement getTargetMethodNameIdentifier() {
    // The aliased name is the second one; with a single name the target is still missing, so it
    // is not taken for the alias name as well.
    List<RbsMethodName> names = getMethodNameList();
    return names.size() > 1 ? getMethodNameIdentifier(names.get(1)) : null;
  }

  @Override
  public @Nullable String getAliasMethodName() {
    // The factory stubs only aliases that have both names, so this path serves complete aliases.
    RbsAliasDeclarationStub stub = getGreenStub();
    if (stub != null) return stub.getAliasMethodName();
    // Without a stub the name is read from the tree, and it is null while the first name is
    // missing.
    return ObjectUtils.doIfNotNull(getAliasMethodNameIdentifier(), PsiElement::getText);
  }

  @Override
  public @Nullable String getTargetMethodName() {
    RbsAliasDeclarationStub stub = getGreenStub();
    if (stub != null) return stub.getTargetMethodName();
    return ObjectUtils.doIfNotNull(getTargetMethodNameIdentifier(), PsiElement::getText);
  }

  @Override
  public @NotNull RbsDeclarationType getDeclarationType() {
    RbsAliasDeclarationStub stub = getGreenStub();
    if (stub != null) return stub.getDeclarationType();
    // "alias self.new self.old" aliases a singleton method; the names carry the same prefix.
    return findChildByType(RbsElementTypesGenerated.RBS_KSELF) == null
           ? RbsDeclarationType.INSTANCE_DECLARATION
           : RbsDeclarationType.SINGLETON_DECLARATION;
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsMethodAliasSymbol> getSymbolDeclaration() {
    RbsContainerSymbol containerSymbol = getContainerSymbol();
    String aliasName = getAliasMethodName();
    String targetName = getTargetMethodName();
    // An alias outside a container, or with either name missing, declares nothing.
    if (containerSymbol == null || aliasName == null || targetName == null) return null;
    // The names are captured now, so an edit made later is seen only by a newly built declaration
    // object.
    return new MyPsiSymbolDeclaration(this, containerSymbol, aliasName, targetName);
  }

  @Override
  public IElementType getIElementType() {
    return RbsAliasDeclarationElementType.INSTANCE;
  }

  private static @Nullable PsiElement getMethodNameIdentifier(@Nullable RbsMethodName methodName) {
    if (methodName == null) return null;
    // The result is null when the name node has no method name token.
    return ObjectUtils.doIfNotNull(methodName.getNode().findChildByType(RbsElementTypesGenerated.RBS_TMETHOD_NAME), ASTNode::getPsi);
  }

  /**
   * Declaration of the new method name; the symbol also knows the aliased name, so it can be
   * resolved to the aliased method.
   */
  private static final class MyPsiSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsMethodAliasSymbol> {
    /**
     * The range is relative to the element start: an alias at offset 100 with its new name at
     * 106..113 gives 6..13. It is empty when the first name is missing.
     */
    private static final Function<RbsAliasDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = element -> {
      PsiElement identifier = element.getAliasMethodNameIdentifier();
      if (identifier == null) return TextRange.EMPTY_RANGE;
      return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());
    };

    private final RbsAliasDeclarationMixin myElement;
    private final RbsContainerSymbol myContainerSymbol;
    private final String myAliasName;
    private final String myTargetName;

    private MyPsiSymbolDeclaration(@NotNull RbsAliasDeclarationMixin element,
                                   @NotNull RbsContainerSymbol containerSymbol,
                                   @NotNull String aliasName,
                                   @NotNull String targetName) {
      myElement = element;
      myContainerSymbol = containerSymbol;
      myAliasName = aliasName;
      myTargetName = targetName;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      // Navigation highlights only the new name, not the whole alias line.
      PsiElementNavigationTarget<RbsAliasDeclarationMixin> target = new PsiElementNavigationTarget<>(
        myElement,
        RANGE_IN_ELEMENT_SUPPLIER,
        TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement)
      );
      // The linked text is coloured like a Ruby identifier.
      target.setLinkTextAttributes(RubyHighlighter.IDENTIFIER);
      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      // This uses the same function as the navigation target, so both report the same range.
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RbsMethodAliasSymbol getSymbol() {
      // Built on each call, so it follows the declaration type the element has at that moment.
      return new RbsMethodAliasSymbol(myElement.getDeclarationType(), myContainerSymbol, myAliasName, myTargetName);
    }
  }
}
