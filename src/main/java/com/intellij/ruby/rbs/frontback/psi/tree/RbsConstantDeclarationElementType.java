/*
 * Serializes a constant declaration's stub to the stub stream, rebuilds it, and feeds its keys to
 * the indexes. The single INSTANCE is also the RBS_CONST_DECL field of RbsElementTypesGenerated,
 * so parsed constant nodes carry this object. serialize and deserialize must handle the fully
 * qualified name first and the type signature second.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.index.RbsConstantDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationByParentFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsConstDeclarationStub;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of a constant declaration ({@code FOO: Integer}).
 */
public final class RbsConstantDeclarationElementType extends RbsElementType implements StubSerializer<RbsConstDeclarationStub> {
  /**
   * The only instance, since the constructor is private; other code compares element types with
   * ==.
   */
  public static final RbsConstantDeclarationElementType INSTANCE = new RbsConstantDeclarationElementType();

  private RbsConstantDeclarationElementType() {
    super("RBS_CONST_DECL");
  }

  @Override
  public @NotNull String getExternalId() {
    // The toString of an IElementType returns its debug name, so this yields "rbs.RBS_CONST_DECL".
    // The id names this serializer in persisted stub data, so changing the debug name changes it.
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsConstDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    Fqn.serialize(stub.getFqn(), dataStream);
    RbsTypeSignatureSerializationUtil.serialize(stub.getTypeSignature(), dataStream);
  }

  @Override
  public @NotNull RbsConstDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    // These reads mirror the writes in serialize; swapping either pair would misread every later
    // field of the stream.
    Fqn fqn = Fqn.deserialize(dataStream);
    RbsTypeSignature typeSignature = RbsTypeSignatureSerializationUtil.deserialize(dataStream);
    return new RbsConstDeclarationStub(parentStub, fqn, typeSignature);
  }

  @Override
  public void indexStub(@NotNull RbsConstDeclarationStub stub, @NotNull IndexSink sink) {
    // Each constant adds three keys: its name key in the constant-only index, the kind name
    // "CONSTANT" in the general declaration index, and a parent key built from the same Fqn in the
    // by-parent index.
    sink.occurrence(RbsConstantDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.fqnKey(stub.getFqn()));
    sink.occurrence(RbsDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.Type.CONSTANT.name());
    sink.occurrence(RbsDeclarationByParentFqnIndex.KEY, RbsDeclarationByParentFqnIndex.parentKey(stub.getFqn()));
  }
}
