/*
 * Stores a type alias declaration in the stub tree and records it in three indexes. The stream
 * holds the FQN, then the nullable type parameter list, then the aliased type signature.
 * deserialize reads the three back in the same order and builds the stub from them. For type foo =
 * Integer | String, the FQN is that of foo and the signature is the union on the right.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationByParentFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsTypeDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsTypeDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of a type alias declaration ({@code type foo = Integer | String}).
 */
public final class RbsTypeDeclarationElementType extends RbsElementType implements StubSerializer<RbsTypeDeclarationStub> {
  public static final RbsTypeDeclarationElementType INSTANCE = new RbsTypeDeclarationElementType();

  private RbsTypeDeclarationElementType() {
    super("RBS_TYPE_DECL");
  }

  @Override
  public @NotNull String getExternalId() {
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsTypeDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    Fqn.serialize(stub.getFqn(), dataStream);
    RbsSerializationUtil.serializeNullableList(stub.getTypeParameters(), dataStream, RbsTypeParameter::serialize);
    // The signature goes last, after the variable-length parameter list, so a reader reaches it
    // only after reading the two fields before it.
    RbsTypeSignatureSerializationUtil.serialize(stub.getTypeSignature(), dataStream);
  }

  @Override
  public @NotNull RbsTypeDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    Fqn fqn = Fqn.deserialize(dataStream);
    List<RbsTypeParameter> typeParameters = RbsSerializationUtil.deserializeNullableList(dataStream, RbsTypeParameter::deserialize);
    RbsTypeSignature typeSignature = RbsTypeSignatureSerializationUtil.deserialize(dataStream);
    return new RbsTypeDeclarationStub(parentStub, fqn, typeParameters, typeSignature);
  }

  @Override
  public void indexStub(@NotNull RbsTypeDeclarationStub stub, @NotNull IndexSink sink) {
    // Type aliases get their own FQN index, separate from the module FQN index that modules and
    // module aliases use.
    sink.occurrence(RbsTypeDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.fqnKey(stub.getFqn()));
    // Keyed by the kind name TYPE_ALIAS rather than by the FQN, so type aliases are grouped by
    // their kind.
    sink.occurrence(RbsDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.Type.TYPE_ALIAS.name());
    // The parent key places the alias among the children of its enclosing namespace.
    sink.occurrence(RbsDeclarationByParentFqnIndex.KEY, RbsDeclarationByParentFqnIndex.parentKey(stub.getFqn()));
  }
}
