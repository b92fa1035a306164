/*
 * Stores an instance or class variable member in the stub tree and records its name in the index
 * for its variable kind. serialize writes four fields in order: the declaration type name, the
 * variable type name, the variable name and the type signature. deserialize reads them back in the
 * same order.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.RbsDeclarationType;
import com.intellij.lang.ruby.rbs.psi.RbsVariableType;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.index.RbsClassVariableDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsInstanceVariableDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsVariableDeclarationStub;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of an instance or class variable member ({@code @foo: Integer},
 * {@code self.@foo: Integer}, {@code @@foo: Integer}).
 */
public final class RbsVariableDeclarationElementType extends RbsElementType implements StubSerializer<RbsVariableDeclarationStub> {
  public static final RbsVariableDeclarationElementType INSTANCE = new RbsVariableDeclarationElementType();

  private RbsVariableDeclarationElementType() {
    super("RBS_VAR_TYPE_MEMBER");
  }

  @Override
  public @NotNull String getExternalId() {
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsVariableDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // Enum constants are stored by name, so renaming a constant of either enum makes previously
    // stored stubs unreadable: valueOf in deserialize throws IllegalArgumentException on a name it
    // doesn't know.
    dataStream.writeName(stub.getDeclarationType().name());
    dataStream.writeName(stub.getVariableType().name());
    dataStream.writeName(stub.getName());
    RbsTypeSignatureSerializationUtil.serialize(stub.getTypeSignature(), dataStream);
  }

  @Override
  public @NotNull RbsVariableDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    RbsDeclarationType declarationType = RbsDeclarationType.valueOf(dataStream.readNameString());
    RbsVariableType variableType = RbsVariableType.valueOf(dataStream.readNameString());
    // The variable name must be present; a null fails here with NullPointerException.
    String name = Objects.requireNonNull(dataStream.readNameString());
    RbsTypeSignature typeSignature = RbsTypeSignatureSerializationUtil.deserialize(dataStream);
    return new RbsVariableDeclarationStub(parentStub, declarationType, variableType, name, typeSignature);
  }

  @Override
  public void indexStub(@NotNull RbsVariableDeclarationStub stub, @NotNull IndexSink sink) {
    // Only the variable kind chooses the index; the declaration type is stored but plays no part
    // in indexing.
    switch (stub.getVariableType()) {
      // For @foo: Integer the key is the stub's name, placed in the instance variable index; a
      // variable type with no case here is recorded in no index.
      case INSTANCE_VARIABLE -> sink.occurrence(RbsInstanceVariableDeclarationNameIndex.KEY, stub.getName());
      case CLASS_VARIABLE -> sink.occurrence(RbsClassVariableDeclarationNameIndex.KEY, stub.getName());
    }
  }
}
