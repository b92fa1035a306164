/*
 * Writes and reads the stub of a global variable declaration, its name followed by its type
 * signature, and indexes it by that name.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.index.RbsGlobalVariableDeclarationNameIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsGlobalDeclarationStub;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of a global variable declaration ({@code $foo: String}).
 */
public final class RbsGlobalDeclarationElementType extends RbsElementType implements StubSerializer<RbsGlobalDeclarationStub> {
  /**
   * The single instance; it is also the RBS_GLOBAL_DECL field of RbsElementTypesGenerated.
   */
  public static final RbsGlobalDeclarationElementType INSTANCE = new RbsGlobalDeclarationElementType();

  private RbsGlobalDeclarationElementType() {
    super("RBS_GLOBAL_DECL");
  }

  @Override
  public @NotNull String getExternalId() {
    // Gives "rbs.RBS_GLOBAL_DECL", the debug name prefixed with "rbs.".
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsGlobalDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    dataStream.writeName(stub.getName());
    RbsTypeSignatureSerializationUtil.serialize(stub.getTypeSignature(), dataStream);
  }

  @Override
  public @NotNull RbsGlobalDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    // The stub is built only with a non-null name; a null read here throws NullPointerException
    // instead of building a nameless stub.
    String name = Objects.requireNonNull(dataStream.readNameString());
    RbsTypeSignature typeSignature = RbsTypeSignatureSerializationUtil.deserialize(dataStream);
    return new RbsGlobalDeclarationStub(parentStub, name, typeSignature);
  }

  @Override
  public void indexStub(@NotNull RbsGlobalDeclarationStub stub, @NotNull IndexSink sink) {
    // Keyed by the bare name as stored, not by an Fqn, so lookups must use exactly the text that
    // serialize writes.
    sink.occurrence(RbsGlobalVariableDeclarationNameIndex.KEY, stub.getName());
  }
}
