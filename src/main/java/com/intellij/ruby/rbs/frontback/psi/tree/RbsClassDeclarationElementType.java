/*
 * Writes class declarations to stub storage, reads them back and indexes them. serialize stores
 * the FQN, the type parameters, the superclass name and the superclass type arguments. deserialize
 * reads them back in exactly that order, each list through the RbsSerializationUtil helper that
 * matches how it was written. indexStub puts the class into the index by FQN, the general
 * declaration index by kind, and the index by parent.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.index.RbsClassDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationByParentFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsClassDeclarationStub;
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
 * Stub element type of a class declaration.
 */
public final class RbsClassDeclarationElementType extends RbsElementType implements StubSerializer<RbsClassDeclarationStub> {
  /**
   * Shared instance; the private constructor allows no other.
   */
  public static final RbsClassDeclarationElementType INSTANCE = new RbsClassDeclarationElementType();

  private RbsClassDeclarationElementType() {
    super("RBS_CLASS_DECL");
  }

  @Override
  public @NotNull String getExternalId() {
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsClassDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    Fqn.serialize(stub.getFqn(), dataStream);
    // Type parameters may hold nulls for broken parameters, hence the nullable list form.
    RbsSerializationUtil.serializeNullableList(stub.getTypeParameters(), dataStream, RbsTypeParameter::serialize);
    dataStream.writeName(stub.getSuperclassName());
    // Type arguments use the plain list form, matched by deserializeList on read.
    RbsSerializationUtil.serializeList(stub.getSuperclassTypeArgumentSignatures(), dataStream,
                                       RbsTypeSignatureSerializationUtil::serialize);
  }

  @Override
  public @NotNull RbsClassDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    Fqn fqn = Fqn.deserialize(dataStream);
    // Must use the nullable list reader to match serializeNullableList, so entries stored as null
    // come back as null.
    List<RbsTypeParameter> typeParameters = RbsSerializationUtil.deserializeNullableList(dataStream, RbsTypeParameter::deserialize);
    // Read without a null check, so the stub may hold a null superclass name, unlike the alias
    // target name.
    String superclassName = dataStream.readNameString();
    List<RbsTypeSignature> superclassTypeArguments =
      RbsSerializationUtil.deserializeList(dataStream, RbsTypeSignatureSerializationUtil::deserialize);
    return new RbsClassDeclarationStub(parentStub, fqn, typeParameters, superclassName, superclassTypeArguments);
  }

  @Override
  public void indexStub(@NotNull RbsClassDeclarationStub stub, @NotNull IndexSink sink) {
    sink.occurrence(RbsClassDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.fqnKey(stub.getFqn()));
    sink.occurrence(RbsDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.Type.CLASS.name());
    // The by-parent key comes from parentKey on the FQN, the same call the class alias uses, so
    // both kinds of declaration share one key form in this index.
    sink.occurrence(RbsDeclarationByParentFqnIndex.KEY, RbsDeclarationByParentFqnIndex.parentKey(stub.getFqn()));
  }
}
