/*
 * Provides the PSI behaviour of an RBS method declaration, answering each query from the green
 * stub when one is loaded and otherwise from the parsed tree. From the declaration's container
 * symbol, name and method type signatures it builds symbol declarations: one for the method itself
 * and one for each type parameter of each method type. Both nested declaration kinds compute their
 * highlighted range relative to the declaration's start offset and wrap it in a navigation target.
 * Type-variable declarations find their identifier by method type index and parameter index, so
 * those indices must follow the order of getMethodTypeList and getTypeParamIdentifiers.
 */
package com.intellij.lang.ruby.rbs.psi.mixin;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.model.api.RbsSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsMethodTypeVariableSymbol;
import com.intellij.lang.ruby.rbs.model.impl.RbsModuleMethodSymbol;
import com.intellij.lang.ruby.rbs.model.psi.RbsPsiSymbolDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsMethodMember;
import com.intellij.lang.ruby.rbs.psi.RbsMethodType;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.stub.RbsMethodDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.stub.RbsStubBasedPsiElement;
import com.intellij.lang.ruby.rbs.psi.util.RbsPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsElementTypesGenerated;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsMethodDeclarationElementType;
import com.intellij.util.ObjectUtils;
import com.intellij.util.TripleFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.navigation.NavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.PsiElementNavigationTarget;
import org.jetbrains.plugins.ruby.model.navigation.TargetPresentationUtil;
import org.jetbrains.plugins.ruby.model.presentation.PresentableSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.highlighter.RubyHighlighter;

/**
 * {@link RbsMethodMember} implementation.
 */
public abstract class RbsMethodDeclarationMixin extends RbsStubBasedPsiElement<RbsMethodDeclarationStub> implements RbsMethodMember {

  protected RbsMethodDeclarationMixin(final @NotNull RbsMethodDeclarationStub stub) {
    super(stub, RbsMethodDeclarationElementType.INSTANCE);
  }

  protected RbsMethodDeclarationMixin(final @NotNull ASTNode node) {
    super(node);
  }

  @Override
  public @NotNull Set<RbsDeclarationType> getDeclarationTypes() {
    // When a green stub exists, its stored value is returned without touching the AST, so the
    // tree-based code below must give the same answer for stub and tree to agree.
    RbsMethodDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getDeclarationTypes();
    }

    // A self? keyword yields every declaration type, so the set has more than one element and
    // MyMethodSymbolDeclaration.getSymbol builds a module method symbol instead of a method
    // symbol.
    if (findChildByType(RbsElementTypesGenerated.RBS_KSELFQ) != null) {
      return EnumSet.allOf(RbsDeclarationType.class);
    }

    // Without self?, the self keyword selects singleton and its absence selects instance, and
    // either way the set holds exactly one element.
    return findChildByType(RbsElementTypesGenerated.RBS_KSELF) == null
                ? EnumSet.of(RbsDeclarationType.INSTANCE_DECLARATION)
                : EnumSet.of(RbsDeclarationType.SINGLETON_DECLARATION)
      ;
  }

  @Override
  public @NotNull List<RbsMethodTypeSignature> getMethodTypeSignatures() {
    RbsMethodDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getMethodTypeSignatures();
    }

    List<RbsMethodType> typeList = getMethodTypeList();

    // If any method type contains parse errors, the whole result is empty rather than partial, so
    // getTypeVariableSymbolDeclarations then produces nothing for this declaration.
    if (ContainerUtil.exists(typeList, b -> PsiTreeUtil.hasErrorElements(b))) {
      return Collections.emptyList();
    }
    return ContainerUtil.map(typeList, m -> m.getTypeSignature());
  }

  @Override
  public @Nullable String getName() {
    RbsMethodDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getName();
    }

    // Falls back to the identifier's text; the result is null when there is no name identifier.
    return ObjectUtils.doIfNotNull(getNameIdentifier(), PsiElement::getText);
  }

  @Override
  public @Nullable PsiElement getNameIdentifier() {
    // Goes from the method-name element down to its RBS_TMETHOD_NAME token, and any missing step
    // yields null.
    return Optional.ofNullable(getMethodName())
      .map(PsiElement::getNode)
      .map(node -> node.findChildByType(RbsElementTypesGenerated.RBS_TMETHOD_NAME))
      .map(ASTNode::getPsi)
      .orElse(null);
  }

  @Override
  public @Nullable RbsPsiSymbolDeclaration<? extends RbsSymbol> getSymbolDeclaration() {
    RbsContainerSymbol containerSymbol = getContainerSymbol();
    String name = getName();

    // A method symbol needs both a container and a name; when either is absent,
    // getSymbolDeclarations holds only type-variable declarations.
    if (containerSymbol == null || name == null) {
      return null;
    }

    return new MyMethodSymbolDeclaration(this, containerSymbol, name);
  }

  @Override
  public @NotNull List<RbsPsiSymbolDeclaration<?>> getSymbolDeclarations() {
    // The method's own declaration, when present, comes first, followed by type-variable
    // declarations in method type order.
    return ContainerUtil.concat(
      ContainerUtil.createMaybeSingletonList(getSymbolDeclaration()),
      getTypeVariableSymbolDeclarations()
    );
  }

  @Override
  public @NotNull List<RbsPsiSymbolDeclaration<RbsMethodTypeVariableSymbol>> getTypeVariableSymbolDeclarations() {
    List<RbsPsiSymbolDeclaration<RbsMethodTypeVariableSymbol>> result = new ArrayList<>();
    List<RbsMethodTypeSignature> methodTypeSignatures = getMethodTypeSignatures();
    // i is the method type's position and j the type parameter's position within it; for example,
    // types with parameters [T, U] and [V] give the pairs (0,0), (0,1) and (1,0), which later
    // locate identifiers through getMethodTypeList.
    for (int i = 0, l = methodTypeSignatures.size(); i < l; i++) {
      RbsMethodTypeSignature methodTypeSignature = methodTypeSignatures.get(i);

      for (int j = 0; j < methodTypeSignature.getTypeParameters().size(); j++) {
        result.add(
          new MyTypeVariableSymbolDeclaration(this, i, j)
        );
      }
    }

    return Collections.unmodifiableList(result);
  }

  @Override
  public @NotNull RbsVisibility getVisibility() {
    RbsMethodDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.getVisibility();
    }

    return RbsPsiUtil.getDeclarationVisibility(this);
  }

  @Override
  public boolean isOverloaded() {
    RbsMethodDeclarationStub stub = getGreenStub();
    if (stub != null) {
      return stub.isOverloaded();
    }

    // A further method type after the first marks the declaration as overloaded.
    return getMethodTypeMore() != null;
  }

  @Override
  public IElementType getIElementType() {
    return RbsMethodDeclarationElementType.INSTANCE;
  }

  private static final class MyMethodSymbolDeclaration implements RbsPsiSymbolDeclaration<RbsSymbol> {
    /**
     * Gives the name's range relative to the declaration start; for example, a declaration at
     * offset 100 whose name spans 104 to 107 gives 4 to 7, and a missing identifier gives an empty
     * range.
     */
    private static final Function<RbsMethodDeclarationMixin, TextRange> RANGE_IN_ELEMENT_SUPPLIER = it -> {
      PsiElement identifier = it.getNameIdentifier();
      if (identifier == null) {
        return TextRange.EMPTY_RANGE;
      }

      return identifier.getTextRange().shiftLeft(it.getTextRange().getStartOffset());
    };

    private final @NotNull RbsMethodDeclarationMixin myElement;
    private final @NotNull RbsContainerSymbol myContainerSymbol;
    private final @NotNull String myName;

    private MyMethodSymbolDeclaration(
      final @NotNull RbsMethodDeclarationMixin element,
      final @NotNull RbsContainerSymbol containerSymbol,
      final @NotNull String name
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
      PsiElementNavigationTarget<RbsMethodDeclarationMixin> target = new PsiElementNavigationTarget<>(
        myElement,
        RANGE_IN_ELEMENT_SUPPLIER,
        TargetPresentationUtil.createTargetPresentation((PresentableSymbol)getSymbol(), myElement)
      );

      // Method names are shown as identifiers, while type variables below use the constant style.
      target.setLinkTextAttributes(RubyHighlighter.IDENTIFIER);
      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.apply(myElement);
    }

    @Override
    public @NotNull RbsSymbol getSymbol() {
      // getOnlyItem returns null unless the set has exactly one element, so the self? case, which
      // carries all types, yields an RbsModuleMethodSymbol, and a single type yields an
      // RbsMethodSymbol with visibility and kind.
      RbsDeclarationType onlyDeclarationType = ContainerUtil.getOnlyItem(myElement.getDeclarationTypes());
      return onlyDeclarationType != null
             ? new RbsMethodSymbol(myElement.getVisibility(), onlyDeclarationType, myContainerSymbol, myName)
             : new RbsModuleMethodSymbol(myContainerSymbol, myName)
        ;
    }
  }

  private static final class MyTypeVariableSymbolDeclaration
    implements RbsPsiSymbolDeclaration<RbsMethodTypeVariableSymbol> {
    /**
     * Reads the identifier from the current tree on each call rather than from the stub, so both
     * indices must still lie within the method type list and its identifier list; a parameter
     * without an identifier token gives an empty range.
     */
    private static final TripleFunction<RbsMethodDeclarationMixin, Integer, Integer, TextRange> RANGE_IN_ELEMENT_SUPPLIER =
      (declaration, methodTypeIndex, typeVariableIndex) -> {
        PsiElement identifier = declaration.getMethodTypeList().get(methodTypeIndex).getTypeParamIdentifiers().get(typeVariableIndex);

        if (identifier == null) {
          return TextRange.EMPTY_RANGE;
        }

        return identifier.getTextRange().shiftLeft(declaration.getTextRange().getStartOffset());
      };

    private final @NotNull RbsMethodDeclarationMixin myElement;
    /**
     * Position of the method type in getMethodTypeList and of the type parameter within it, as
     * assigned in getTypeVariableSymbolDeclarations.
     */
    private final int myMethodTypeIndex;
    private final int myTypeVariableIndex;

    private MyTypeVariableSymbolDeclaration(
      final @NotNull RbsMethodDeclarationMixin element,
      final int methodTypeIndex,
      final int typeVariableIndex
    ) {
      myElement = element;
      myMethodTypeIndex = methodTypeIndex;
      myTypeVariableIndex = typeVariableIndex;
    }

    @Override
    public @NotNull PsiElement getDeclaringElement() {
      return myElement;
    }

    @Override
    public @NotNull NavigationTarget getNavigationTarget() {
      PsiElementNavigationTarget<RbsMethodDeclarationMixin> target = new PsiElementNavigationTarget<>(
        myElement,
        it -> RANGE_IN_ELEMENT_SUPPLIER.fun(it, myMethodTypeIndex, myTypeVariableIndex),
        TargetPresentationUtil.createTargetPresentation(getSymbol(), myElement)
      );

      target.setLinkTextAttributes(RubyHighlighter.CONSTANT);
      return target;
    }

    @Override
    public @NotNull TextRange getRangeInDeclaringElement() {
      return RANGE_IN_ELEMENT_SUPPLIER.fun(myElement, myMethodTypeIndex, myTypeVariableIndex);
    }

    @Override
    public @NotNull RbsMethodTypeVariableSymbol getSymbol() {
      // The symbol is identified by the declaring element and the two indices rather than by the
      // parameter's name.
      return new RbsMethodTypeVariableSymbol(myElement, myMethodTypeIndex, myTypeVariableIndex);
    }
  }
}
