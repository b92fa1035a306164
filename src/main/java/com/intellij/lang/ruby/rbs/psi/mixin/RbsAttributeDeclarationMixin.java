/*
 * PSI for an RBS attribute declaration: it reports the attribute's name, kind (reader, writer or
 * accessor), instance or singleton scope, visibility, type signature and any explicit
 * instance-variable clause. Each getter reads the green stub when one is attached and otherwise
 * inspects AST children, so both paths must agree. getSymbolDeclarations builds up to two symbol
 * declarations from this data. One is for the attribute itself and one for the instance variable
 * it backs. Each is created only when a container symbol and a name are both available.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsAttributeSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsInstanceVariableSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsAttrVar;
import com.intellij.lang.ruby.rbs.psi.RbsAttributeMember;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsAttributeDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.ruby.rbs.frontback.psi.RbsAttributeType;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsAttributeDeclarationElementType;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsTokenSets;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

public abstract class RbsAttributeDeclarationMixin extends RbsStubBasedPsiElement<RbsAttributeDeclarationStub> implements RbsAttributeMember {
  /**
   * The stub-based constructor passes the element type explicitly, while the node-based one takes
   * it from the AST node.
   */
  protected RbsAttributeDeclarationMixin(@NotNull final RbsAttributeDeclarationStub stub) {
    super(stub, RbsAttributeDeclarationElementType.INSTANCE);
  }

  protected RbsAttributeDeclarationMixin(@NotNull final ASTNode node) {
    super(node);
  }

  @Override
  public @Nullable PsiElement getAttributeVariableIdentifier() {
    final RbsAttrVar attrVar = getAttrVar();

    // Returns the PSI of the RBS_TIVAR token inside the attribute-variable clause, or null when
    // the clause or the token is absent.
    return attrVar != null ? ObjectUtils.doIfNotNull(attrVar.getNode().findChildByType(RbsElementTypesGenerated.RBS_TIVAR), ASTNode::getPsi) : null;
  }

  @Override
  public @Nullable String getAttributeVariableName() {
    // Stub data is preferred so the name can be read without parsing the file.
    final RbsAttributeDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getAttributeVariableName();
    }
    final PsiElement identifier = getAttributeVariableIdentifier();
    if (identifier == null) {
      return null;
    }
    // Removes one leading "@" and turns an empty or blank remainder into null. For example, "@foo"
    // gives "foo" and a lone "@" gives null.
    return StringUtil.nullize(StringUtil.trimStart(identifier.getText(), "@"), true);
  }

  @Override
  public @NotNull RbsAttributeType getAttributeType() {
    final RbsAttributeDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getAttributeType();
    }
    // Maps the attribute keyword token to the enum. A keyword of any type other than the three
    // below reaches the throw, so adding a keyword to RBS_ATTRIBUTE_KEYWORDS requires a new branch
    // here.
    final PsiElement attributeKeyword = findChildByType(RbsTokenSets.RBS_ATTRIBUTE_KEYWORDS);
    final IElementType elementType = PsiUtilCore.getElementType(attributeKeyword);
    if (elementType == RbsElementTypesGenerated.RBS_KATTRACCESSOR) {
      return RbsAttributeType.ATTRIBUTE_ACCESSOR;
    }
    if (elementType == RbsElementTypesGenerated.RBS_KATTRREADER) {
      return RbsAttributeType.ATTRIBUTE_READER;
    }
    if (elementType == RbsElementTypesGenerated.RBS_KATTRWRITER) {
      return RbsAttributeType.ATTRIBUTE_WRITER;
    }

    throw new UnsupportedOperationException("Unknown element type: " + elementType);
  }

  @Override
  public @NotNull RbsDeclarationType getDeclarationType() {
    final RbsAttributeDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getDeclarationType();
    }

    // The presence of an RBS_ATTRIBUTE_KIND child is the only thing that marks the declaration as
    // singleton; without it the declaration is instance-level.
    return findChildByType(RbsElementTypesGenerated.RBS_ATTRIBUTE_KIND) == null ? RbsDeclarationType.INSTANCE_DECLARATION : RbsDeclarationType.SINGLETON_DECLARATION;
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsInstanceVariableSymbol> getInstanceVariableSymbolDeclaration() {
    // Both the enclosing container symbol and the variable name are required; missing either means
    // no instance-variable declaration is produced.
    final RbsContainerSymbol containerSymbol = getContainerSymbol();
    final String name = getAttributeVariableName();

    if (containerSymbol == null || name == null) {
      return null;
    }

    return new MyInstanceVariableSymbolDeclaration(this, containerSymbol, name);
  }

  @Override
  public @Nullable String getName() {
    final RbsAttributeDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }
    // Without a stub, the name is the raw text of the method-name token, or null if that token is
    // missing.
    return ObjectUtils.doIfNotNull(getNameIdentifier(), PsiElement::getText);
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    // Walks from the method-name element to its RBS_TMETHOD_NAME token; a null at any step yields
    // null.
    return Optional.ofNullable(getMethodName())
      .map(PsiElement::getNode)
      .map(node -> node.findChildByType(RbsElementTypesGenerated.RBS_TMETHOD_NAME))
      .map(ASTNode::getPsi)
      .orElse(null);
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<RbsAttributeSymbol> getSymbolDeclaration() {
    final RbsContainerSymbol containerSymbol = getContainerSymbol();
    final String name = getName();

    if (containerSymbol == null || name == null) {
      return null;
    }

    return new MyAttributeSymbolDeclaration(this, containerSymbol, name);
  }

  @Override
  public @NotNull List<RbsPsiSymbolDeclaration<?>> getSymbolDeclarations() {
    // The attribute declaration comes first, then the instance-variable one, so the list holds
    // zero, one or two entries.
    return ContainerUtil.concat(
      ContainerUtil.createMaybeSingletonList(getSymbolDeclaration()),
      ContainerUtil.createMaybeSingletonList(getInstanceVariableSymbolDeclaration())
    );
  }

  @Override
  public @Nullable RbsTypeSignature getTypeSignature() {
    final RbsAttributeDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getTypeSignature();
    }
    final RbsType type = getType();

    // A type containing error elements yields no signature, so half-typed code never produces a
    // partial signature.
    return type == null || PsiTreeUtil.hasErrorElements(type) ? null : type.getTypeSignature();
  }

  @Override
  public boolean isOverridesAttributeVariable() {
    final RbsAttributeDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.isOverridesAttributeVariable();
    }
    // True only when the declaration carries an explicit attribute-variable clause.
    return getAttrVar() != null;
  }

  @Override
  public @NotNull RbsVisibility getVisibility() {
    final RbsAttributeDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getVisibility();
    }
    // Without a stub, visibility is derived by the shared utility from the declaration's position
    // in the tree.
    return RbsPsiUtil.getDeclarationVisibility(this);
  }

  @Override
  public IElementType getIElementType() {
    // Always the attribute declaration type, whether the element was built from a stub or from a
    // node.
    return RbsAttributeDeclarationElementType.INSTANCE;
  }


  /**
   * Declaration of the instance variable backed by this attribute; its name has already been
   * checked non-null by getInstanceVariableSymbolDeclaration.
   */
  private static final class MyInstanceVariableSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsInstanceVariableSymbol> {
    private static final Function<RbsAttributeDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = element -> {
      final PsiElement identifier = element.getAttributeVariableIdentifier();
      if (identifier == null) {
        // No attribute-variable token means there is nothing to highlight or navigate to.
        return TextRange.EMPTY_RANGE;
      }

      // skip the leading '@' of the instance variable
      return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset()).grown(-1).shiftRight(1);
    };
    private final RbsAttributeDeclarationMixin myElement;
    private final RbsContainerSymbol myContainerSymbol;
    private final String myName;

    private MyInstanceVariableSymbolDeclaration(
      @NotNull final RbsAttributeDeclarationMixin element,
      @NotNull final RbsContainerSymbol containerSymbol,
      @NotNull final String name
    ) {
      myElement = element;
      myContainerSymbol = containerSymbol;
      myName = name;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      // The navigation target reuses the same range function, so navigation and
      // getRangeInDeclaringElement always point at the same text.
      final PsiElementNavigationTarget<RbsAttributeDeclarationMixin> target = new PsiElementNavigationTarget<>(
        myElement,
        RANGE_IN_ELEMENT_SUPPLIER,
        TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement)
      );

      // Link text uses instance-variable highlighting to match how Ruby ivars look.
      target.setLinkTextAttributes(RubyHighlighter.IVAR);

      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      // The range is recomputed on each call from the current PSI rather than cached.
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RbsInstanceVariableSymbol getSymbol() {
      // A new symbol is built on each call; the declaration type is read through the element,
      // which may come from the stub.
      return new RbsInstanceVariableSymbol(myElement.getDeclarationType(), myContainerSymbol, myName);
    }
  }

  /**
   * Declaration of the attribute method itself, keyed by the name from getName.
   */
  private static final class MyAttributeSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsAttributeSymbol> {
    private static final Function<RbsAttributeDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = element -> {
      final PsiElement identifier = element.getNameIdentifier();
      if (identifier == null) {
        return TextRange.EMPTY_RANGE;
      }

      // Unlike the instance-variable range, nothing is trimmed: a name at 20..23 in an element
      // starting at 4 maps to 16..19.
      return identifier.getTextRange().shiftLeft(element.getTextRange().getStartOffset());
    };
    private final RbsAttributeDeclarationMixin myElement;
    private final RbsContainerSymbol myContainerSymbol;
    private final String myName;

    private MyAttributeSymbolDeclaration(
      @NotNull final RbsAttributeDeclarationMixin element,
      @NotNull final RbsContainerSymbol containerSymbol,
      @NotNull final String name
    ) {
      myElement = element;
      myContainerSymbol = containerSymbol;
      myName = name;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      final PsiElementNavigationTarget<RbsAttributeDeclarationMixin> target = new PsiElementNavigationTarget<>(
        myElement,
        RANGE_IN_ELEMENT_SUPPLIER,
        TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement)
      );

      // Link text uses plain identifier highlighting, which distinguishes it from the
      // instance-variable target.
      target.setLinkTextAttributes(RubyHighlighter.IDENTIFIER);

      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RbsAttributeSymbol getSymbol() {
      // The symbol gathers all attribute properties through the element's getters, each of which
      // prefers stub data, so building it need not load the AST.
      return new RbsAttributeSymbol(
        myElement.getVisibility(),
        myElement.getAttributeType(),
        myElement.getDeclarationType(),
        myContainerSymbol,
        myName,
        myElement.isOverridesAttributeVariable(),
        myElement.getAttributeVariableName()
      );
    }
  }
}
