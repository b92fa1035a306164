/*
 * Writes attr_reader, attr_writer and attr_accessor members to stub storage, reads them back and
 * indexes them. serialize writes visibility, attribute kind, declaration kind, name, the variable
 * override flag, the variable name and the type signature. deserialize reads the same seven values
 * in the same order, so a field added on one side must be added on the other at the same position.
 * indexStub puts each attribute into up to three indexes: attributes, methods and, when a variable
 * name results, instance variables.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.index.RbsAttributeDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsInstanceVariableDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsMethodDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsAttributeDeclarationStub;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;
import com.intellij.ruby.rbs.frontback.psi.RbsAttributeType;
import com.intellij.ruby.rbs.frontback.psi.RbsVisibility;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of {@code attr_reader}, {@code attr_writer} and {@code attr_accessor} members.
 */
public final class RbsAttributeDeclarationElementType extends RbsElementType implements StubSerializer<RbsAttributeDeclarationStub> {
  /**
   * Shared instance; the private constructor allows no other.
   */
  public static final RbsAttributeDeclarationElementType INSTANCE = new RbsAttributeDeclarationElementType();

  private RbsAttributeDeclarationElementType() {
    super("RBS_ATTRIBUTE_MEMBER");
  }

  @Override
  public @NotNull String getExternalId() {
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsAttributeDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The three enums are written by constant name and restored with valueOf, which throws
    // IllegalArgumentException for a name with no matching constant.
    dataStream.writeName(stub.getVisibility().name());
    dataStream.writeName(stub.getAttributeType().name());
    dataStream.writeName(stub.getDeclarationType().name());
    dataStream.writeName(stub.getName());
    dataStream.writeBoolean(stub.isOverridesAttributeVariable());
    dataStream.writeName(stub.getAttributeVariableName());
    // The type signature goes last and is read last through the matching deserialize helper of the
    // same utility class.
    RbsTypeSignatureSerializationUtil.serialize(stub.getTypeSignature(), dataStream);
  }

  @Override
  public @NotNull RbsAttributeDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    RbsVisibility visibility = RbsVisibility.valueOf(dataStream.readNameString());
    RbsAttributeType attributeType = RbsAttributeType.valueOf(dataStream.readNameString());
    RbsDeclarationType declarationType = RbsDeclarationType.valueOf(dataStream.readNameString());
    // Only the attribute name is checked for null; the variable name read next may come back null
    // and is passed on as it is.
    String name = Objects.requireNonNull(dataStream.readNameString());
    boolean overridesAttributeVariable = dataStream.readBoolean();
    String attributeVariableName = dataStream.readNameString();
    RbsTypeSignature typeSignature = RbsTypeSignatureSerializationUtil.deserialize(dataStream);
    return new RbsAttributeDeclarationStub(parentStub, visibility, attributeType, declarationType, name,
                                           overridesAttributeVariable, attributeVariableName, typeSignature);
  }

  @Override
  public void indexStub(@NotNull RbsAttributeDeclarationStub stub, @NotNull IndexSink sink) {
    sink.occurrence(RbsAttributeDeclarationNameIndex.KEY, stub.getName());
    // An attribute also declares its reader/writer method under the attribute name.
    sink.occurrence(RbsMethodDeclarationNameIndex.KEY, stub.getName());
    // `attr_reader foo(@bar)` backs the attribute with @bar and `foo()` with no variable at all;
    // without the parentheses the variable has the attribute's name.
    String variableName = stub.isOverridesAttributeVariable() ? stub.getAttributeVariableName() : stub.getName();
    // This is null only when the override flag is set and no variable name was stored; then the
    // instance variable index gets no entry.
    if (variableName != null) {
      sink.occurrence(RbsInstanceVariableDeclarationNameIndex.KEY, variableName);
    }
  }
}
