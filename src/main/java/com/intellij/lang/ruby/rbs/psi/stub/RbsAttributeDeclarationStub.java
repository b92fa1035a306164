/*
 * Stores the indexed data of an RBS attribute declaration as a stub: visibility, attribute type,
 * declaration type, name, type signature and the optional backing variable settings. Every value
 * is passed to the constructor, stored in a final field and returned as is by the matching
 * RbsAttributeDeclaration getter. Nothing here derives or checks any value; the stub only carries
 * what its creator supplies.
 */
package com.intellij.lang.ruby.rbs.psi.stub;

import com.intellij.lang.ruby.rbs.psi.RbsAttributeDeclaration;
import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.mixin.RbsAttributeDeclarationMixin;
import com.intellij.psi.stubs.StubElement;
import com.intellij.ruby.rbs.frontback.psi.RbsAttributeType;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;
import com.intellij.ruby.rbs.frontback.psi.tree.RbsAttributeDeclarationElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RbsAttributeDeclarationStub extends RbsStub<RbsAttributeDeclarationMixin> implements RbsAttributeDeclaration {
  private final @NotNull RbsVisibility myVisibility;
  private final @NotNull RbsAttributeType myAttributeType;
  private final @NotNull RbsDeclarationType myDeclarationType;
  private final @NotNull String myName;
  /**
   * This flag is stored next to myAttributeVariableName, but the class never compares the two. Any
   * combination the caller passes, such as true with a null name, is kept and reported as given.
   */
  private final boolean myOverridesAttributeVariable;
  /**
   * This is the only reference field allowed to be null. Callers of getAttributeVariableName must
   * handle the null case.
   */
  private final @Nullable String myAttributeVariableName;
  private final @NotNull RbsTypeSignature myTypeSignature;

  public RbsAttributeDeclarationStub(@Nullable StubElement parent,
                                     @NotNull RbsVisibility visibility,
                                     @NotNull RbsAttributeType attributeType,
                                     @NotNull RbsDeclarationType declarationType,
                                     @NotNull String name,
                                     boolean overridesAttributeVariable,
                                     @Nullable String attributeVariableName,
                                     @NotNull RbsTypeSignature typeSignature) {
    // The shared RbsAttributeDeclarationElementType INSTANCE marks this stub's kind. The fields
    // are assigned only after the super call, as Java requires.
    super(parent, RbsAttributeDeclarationElementType.INSTANCE);
    myVisibility = visibility;
    myAttributeType = attributeType;
    myDeclarationType = declarationType;
    myName = name;
    myOverridesAttributeVariable = overridesAttributeVariable;
    myAttributeVariableName = attributeVariableName;
    myTypeSignature = typeSignature;
  }

  @Override
  public @NotNull RbsAttributeType getAttributeType() {
    return myAttributeType;
  }

  @Override
  public @Nullable String getAttributeVariableName() {
    return myAttributeVariableName;
  }

  @Override
  public @NotNull RbsDeclarationType getDeclarationType() {
    return myDeclarationType;
  }

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull RbsTypeSignature getTypeSignature() {
    return myTypeSignature;
  }

  @Override
  public @NotNull RbsVisibility getVisibility() {
    return myVisibility;
  }

  @Override
  public boolean isOverridesAttributeVariable() {
    return myOverridesAttributeVariable;
  }

  @Override
  public @NotNull String toString() {
    // String.format renders a null myAttributeVariableName as the text null, so the output shows
    // myAttributeVariableName='null'. The boolean prints as true or false.
    return
      String.format(
        "RbsAttributeDeclarationStub{myVisibility=%s, myAttributeType=%s, myDeclarationType=%s, myName='%s', myOverridesAttributeVariable=%s, myAttributeVariableName='%s', myTypeSignature=%s}",
        myVisibility,
        myAttributeType,
        myDeclarationType,
        myName,
        myOverridesAttributeVariable,
        myAttributeVariableName,
        myTypeSignature
      );
  }
}
