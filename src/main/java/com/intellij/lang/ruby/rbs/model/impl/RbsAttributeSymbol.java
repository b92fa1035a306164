package com.intellij.lang.ruby.rbs.model.impl;

import com.intellij.lang.ruby.rbs.model.api.RbsContainerSymbol;
import com.intellij.lang.ruby.rbs.psi.RbsAttributeDeclarationElement;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.data.RbsMethodTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.model.Pointer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.SearchScope;
import com.intellij.ruby.rbs.frontback.psi.RbsAttributeType;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.util.concurrency.annotations.RequiresBackgroundThread;
import com.intellij.util.concurrency.annotations.RequiresReadLock;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.model.presentation.SymbolPresentation;

/**
 * The method an {@code attr_reader}, {@code attr_writer} or {@code attr_accessor} defines; its
 * signatures are made from the attribute type.
 */
public final class RbsAttributeSymbol extends RbsMethodSymbol {
  /**
   * Reader, writer or accessor; part of equals and hashCode, since each kind defines different
   * methods.
   */
  private final @NotNull RbsAttributeType myAttributeType;
  private final boolean myOverridesAttributeVariable;
  private final @Nullable String myAttributeVariableName;

  public RbsAttributeSymbol(
    @NotNull RbsVisibility visibility,
    @NotNull RbsAttributeType attributeType,
    @NotNull RbsDeclarationType declarationType,
    @NotNull RbsContainerSymbol containerSymbol,
    @NotNull String name,
    boolean overridesAttributeVariable,
    @Nullable String attributeVariableName
  ) {
    super(visibility, declarationType, containerSymbol, name);
    myAttributeType = attributeType;
    myOverridesAttributeVariable = overridesAttributeVariable;
    myAttributeVariableName = attributeVariableName;
  }

  @Override
  public @NotNull Pointer<RbsAttributeSymbol> createPointer() {
    // The symbol holds only names, enums and its container symbol, with no PSI of its own, so a
    // hard pointer does not go stale.
    return Pointer.hardPointer(this);
  }

  /**
   * A reader and a writer of the same name define different methods, so the attribute kind is
   * part of the identity.
   */
  @Override
  public boolean equals(@Nullable Object obj) {
    // super.equals has already matched the exact class, so the cast cannot fail.
    return super.equals(obj) && myAttributeType == ((RbsAttributeSymbol)obj).myAttributeType;
  }

  public @NotNull RbsAttributeType getAttributeType() {
    return myAttributeType;
  }

  /**
   * Name of the backing instance variable when written explicitly, without {@code @}; null when
   * there is none.
   */
  public @Nullable String getAttributeVariableName() {
    return myAttributeVariableName;
  }

  /**
   * A reader gives {@code () -> T}, a writer {@code (T) -> T}, an accessor both; the type is taken
   * from the first declaration that has one.
   */
  @RequiresReadLock
  @RequiresBackgroundThread(generateAssertion = false)
  @Override
  public @NotNull List<RbsMethodTypeSignature> getMethodTypeSignatures(@NotNull Project project, @NotNull SearchScope searchScope) {
    RbsTypeSignature typeSignature = RbsSymbolUtil
      .findTypeSignature(project, searchScope, this, it -> it instanceof RbsAttributeDeclarationElement attribute ? attribute.getTypeSignature() : null)
      .orElse(null);
    // With no typed declaration the method has no signatures at all, rather than an untyped one as
    // the variable symbols give.
    if (typeSignature == null) return Collections.emptyList();

    // The switch has no default, so adding a constant to RbsAttributeType stops this compiling
    // until it is handled here.
    return switch (myAttributeType) {
      case ATTRIBUTE_READER -> List.of(RbsMethodTypeSignature.forAttributeReader(typeSignature));
      case ATTRIBUTE_WRITER -> List.of(RbsMethodTypeSignature.forAttributeWriter(typeSignature));
      // Reader signature first, then writer; callers that index the list rely on this order.
      case ATTRIBUTE_ACCESSOR -> List.of(RbsMethodTypeSignature.forAttributeReader(typeSignature),
                                         RbsMethodTypeSignature.forAttributeWriter(typeSignature));
    };
  }

  @Override
  public int hashCode() {
    // Mixes in the kind so that a reader and a writer of one name, equal up to super.equals,
    // usually hash apart.
    return 31 * super.hashCode() + myAttributeType.hashCode();
  }

  /**
   * True when the declaration names its instance variable, {@code attr_reader foo (@bar)} or
   * {@code attr_reader foo ()}, instead of using {@code @foo}.
   */
  public boolean isOverridesAttributeVariable() {
    return myOverridesAttributeVariable;
  }

  @Override
  public @NotNull SymbolPresentation getPresentation() {
    return createPresentation("rbs.model.attribute");
  }
}
