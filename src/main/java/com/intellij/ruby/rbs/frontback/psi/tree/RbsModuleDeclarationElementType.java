/*
 * Stores a module declaration in the stub tree and records it in the indexes. The stream holds
 * three parts in a fixed order: the FQN, the type parameter list and the map of self types. Each
 * self-type entry is a name followed by its list of type arguments. deserialize reads the parts in
 * the same order and builds the stub from them. indexStub uses the same module FQN and by-parent
 * keys as the module alias element type, with MODULE as the kind key.
 */
package com.intellij.ruby.rbs.frontback.psi.tree;

import com.intellij.lang.ruby.rbs.psi.RbsTypeParameter;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignature;
import com.intellij.lang.ruby.rbs.psi.data.RbsTypeSignatureSerializationUtil;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationByParentFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.index.RbsModuleDeclarationFqnIndex;
import com.intellij.lang.ruby.rbs.psi.stub.RbsModuleDeclarationStub;
import com.intellij.lang.ruby.rbs.psi.tree.RbsSerializationUtil;
import com.intellij.lang.ruby.rbs.util.Fqn;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.stubs.StubSerializer;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of a module declaration ({@code module Foo : _Self ... end}).
 */
public final class RbsModuleDeclarationElementType extends RbsElementType implements StubSerializer<RbsModuleDeclarationStub> {
  public static final RbsModuleDeclarationElementType INSTANCE = new RbsModuleDeclarationElementType();

  private RbsModuleDeclarationElementType() {
    super("RBS_MODULE_DECL");
  }

  @Override
  public @NotNull String getExternalId() {
    return "rbs." + this;
  }

  @Override
  public void serialize(@NotNull RbsModuleDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    Fqn.serialize(stub.getFqn(), dataStream);
    // The nullable-list writer here and the nullable-list reader in deserialize must stay paired;
    // using the plain list form on one side only would misread everything after it.
    RbsSerializationUtil.serializeNullableList(stub.getTypeParameters(), dataStream, RbsTypeParameter::serialize);
    // Each self type: its name, then its type arguments.
    RbsSerializationUtil.serializeMap(stub.getModuleSelfTypes(), dataStream, (entry, stream) -> {
      stream.writeName(entry.getKey());
      RbsSerializationUtil.serializeList(entry.getValue(), stream, RbsTypeSignatureSerializationUtil::serialize);
    });
  }

  @Override
  public @NotNull RbsModuleDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement<?> parentStub) throws IOException {
    Fqn fqn = Fqn.deserialize(dataStream);
    List<RbsTypeParameter> typeParameters = RbsSerializationUtil.deserializeNullableList(dataStream, RbsTypeParameter::deserialize);
    // For module Foo : _Each[Integer], Kernel this rebuilds two entries: _Each with a one-element
    // argument list and Kernel with an empty one.
    Map<String, List<RbsTypeSignature>> moduleSelfTypes = RbsSerializationUtil.deserializeMap(dataStream, stream -> {
      // A null name fails here with NullPointerException rather than later inside Map.entry, which
      // also rejects nulls.
      String name = Objects.requireNonNull(stream.readNameString());
      List<RbsTypeSignature> arguments = RbsSerializationUtil.deserializeList(stream, RbsTypeSignatureSerializationUtil::deserialize);
      return Map.entry(name, arguments);
    });
    return new RbsModuleDeclarationStub(parentStub, fqn, typeParameters, moduleSelfTypes);
  }

  @Override
  public void indexStub(@NotNull RbsModuleDeclarationStub stub, @NotNull IndexSink sink) {
    // Modules share this index with module aliases, so a lookup by module FQN returns both kinds.
    sink.occurrence(RbsModuleDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.fqnKey(stub.getFqn()));
    sink.occurrence(RbsDeclarationFqnIndex.KEY, RbsDeclarationFqnIndex.Type.MODULE.name());
    sink.occurrence(RbsDeclarationByParentFqnIndex.KEY, RbsDeclarationByParentFqnIndex.parentKey(stub.getFqn()));
  }
}
